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

	public void onInterstitialCloseAd(boolean automaticClose);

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
	 * @param adName
	 * @return
	 */
	public boolean onInterstitialStaleDated(String adName);

	/**
	 * <p>
	 * 功能: 广告点击
	 * </p>
	 * 
	 * @param adName
	 */
	public void onInterstitialClickAd(String adName);
	/**
	 * 点击统计回调
	 * @param adName
	 */
	public void onInterstitialRealClickAd(String adName);

	public void onShowInterstitialScreen(String adName);
}
