package com.pridelio.ads.itl;

import java.util.TimerTask;

/**
 * Requests the next ration on the main thread when the rotation timer fires.
 */
class RotateTimerTask extends TimerTask {
	private final AdsInterstitialCore core;
	private final int type;

	RotateTimerTask(AdsInterstitialCore core, int type) {
		this.core = core;
		this.type = type;
	}

	@Override
	public void run() {
		core.interstitial.handler.post(new Runnable() {
			@Override
			public void run() {
				AdsInterstitialCore.runRequestRation(core, type);
			}
		});
	}
}
