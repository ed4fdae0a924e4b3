package com.pridelio.ads.itl;

import com.pridelio.ads.adp.AdsAdapter;

/**
 * Shows the loaded adapter's ad: starts its video in the video slot (ad type 8), else shows its
 * interstitial.
 */
class ShowAdapterRunnable implements Runnable {
	private final AdsInterstitialCore core;
	private final AdsAdapter adapter;

	ShowAdapterRunnable(AdsInterstitialCore core, AdsAdapter adapter) {
		this.core = core;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (core.interstitial.getAdsConfigCenter().getAdType() == 8) {
			adapter.startVideo();
		} else {
			adapter.showInterstitialAd();
		}
	}
}
