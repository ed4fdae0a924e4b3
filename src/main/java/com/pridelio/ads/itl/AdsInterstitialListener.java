package com.pridelio.ads.itl;

import android.view.View;

import com.pridelio.ads.adp.AdsCustomEventPlatformEnum;

public interface AdsInterstitialListener
{

	/**
	 * <p>
	 * 功能: 自定义平台
	 * </p>
	 * 
	 * @param customEventPlatformEnum
	 * @return
	 */
	public Class getCustomEvemtPlatformAdapterClass(
			AdsCustomEventPlatformEnum customEventPlatformEnum);

	/**
	 * <p>
	 * 功能: 调用插屏关闭按钮监听关闭事件
	 * </p>
	 */
	public boolean onInterstitialClickCloseButton();

	public void onInterstitialCloseAd(boolean isCompleteby);

	/**
	 * <p>
	 * 功能: 获取视图
	 * </p>
	 * 
	 * @return
	 */
	public View onInterstitialGetView();

	/**
	 * <p>
	 * 功能: 过期
	 * </p>
	 * 
	 * @param vidId
	 * @return
	 */
	public boolean onInterstitialStaleDated(String vidId);

	/**
	 * <p>
	 * 功能: 广告点击
	 * </p>
	 * 
	 * @param vidId
	 */
	public void onInterstitialClickAd(String vidId);
	/**
	 * 点击统计回调
	 * @param vidId
	 */
	public void onInterstitialRealClickAd(String vidId);

	public void onShowInterstitialScreen(String vmogoAdapterVideoID);
}
