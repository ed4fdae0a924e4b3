package com.pridelio.ads.itl;

import com.pridelio.ads.model.obj.Ration;

/**
 * Builds and requests the ration's adapter on the main thread.
 */
class RequestAdapterRunnable implements Runnable {
	private final AdsInterstitialCore core;
	private final Ration ration;

	RequestAdapterRunnable(AdsInterstitialCore core, Ration ration) {
		this.core = core;
		this.ration = ration;
	}

	@Override
	public void run() {
		AdsInterstitialCore.buildAndRequestAdapter(core, ration);
	}
}
