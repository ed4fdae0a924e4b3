package com.pridelio.ads.itl;

/**
 * 插屏显示回调
 * 
 */
public interface AdsInterstitialShowListener
{

    /**
     * <p>
     * 功能: 弹出
     * </p>
     */
    public void onInterstitialShowed();

}
