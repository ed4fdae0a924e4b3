package com.pridelio.ads.itl;

/**
 * 插屏状态监听
 * 
 */
public interface AdsInterstitialStateListener
{

    /**
     * @param isInterstitialShow 插屏是否显示，true显示，false取消
     */
    public void onInterstitialStateChange( boolean isWaiting);

}
