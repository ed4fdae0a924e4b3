/*
 * Carries one count and the context it is reported with, so the report can run as a posted or
 * scheduled job.
 */
package com.pridelio.ads.itl;

import android.content.Context;

/**
 * Sends one count to the count server.
 */
class SendCountRunnable implements Runnable {
	private final AdsInterstitialCount count;
	private final Context context;

	SendCountRunnable(AdsInterstitialCore core, AdsInterstitialCount count, Context context) {
		this.count = count;
		this.context = context;
	}

	@Override
	public void run() {
		new AdsInterstitialCountService().reportInterstitialCount(count, context);
	}
}
