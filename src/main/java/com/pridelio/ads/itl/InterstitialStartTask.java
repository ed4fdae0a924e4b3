package com.pridelio.ads.itl;

import android.view.ViewGroup;

import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.informationflow.util.AdsInformationFlowUtil;
import com.pridelio.ads.util.L;

/**
 * Fetches the host's configuration in the background, then starts loading ads on the main thread.
 * Mogo type 3 is the video slot (ad type 8), else the interstitial (ad type 128).
 */
class InterstitialStartTask implements Runnable {
	private final AdsInterstitial interstitial;
	private final AdsConfigInterface aci;
	private final String appId;
	private final boolean isRotate;
	private final int mogoType;
	private final ViewGroup view;

	InterstitialStartTask(AdsInterstitial interstitial, AdsConfigInterface aci, String appId, boolean isRotate,
			int mogoType, ViewGroup view) {
		this.interstitial = interstitial;
		this.aci = aci;
		this.appId = appId;
		this.isRotate = isRotate;
		this.mogoType = mogoType;
		this.view = view;
	}

	@Override
	public void run() {
		AdsConfigCenter configCenter = new AdsConfigCenter(appId, mogoType == 3 ? 8 : 128, isRotate, view);
		if (!configCenter.fetchConfig()) {
			L.e(AdsInformationFlowUtil.ADMOGO, "no configuration for appId " + appId);
			return;
		}
		interstitial.configCenter = configCenter;
		aci.getHandler().post(new Runnable() {
			@Override
			public void run() {
				aci.isReadyLoadAd();
			}
		});
	}
}
