/*
 * Repeats itself on the host's scheduler until the host stops asking for refreshes.
 */
package com.pridelio.ads.itl;

import java.util.concurrent.TimeUnit;

/**
 * Refreshes the host's configuration every REFRESH_SECONDS while its activity lives.
 */
class InterstitialInfoTask implements Runnable {
	static final long REFRESH_SECONDS = 600;
	private final AdsConfigInterface aci;

	InterstitialInfoTask(AdsConfigInterface aci) {
		this.aci = aci;
	}

	@Override
	public void run() {
		if (!aci.isGetinfoRefresh()) {
			return;
		}
		// The next run is booked before the fetch, so a slow fetch does not push back the next
		// run.
		aci.getScheduler().schedule(this, REFRESH_SECONDS, TimeUnit.SECONDS);
		aci.getAdsConfigCenter().fetchConfig();
	}
}
