package com.pridelio.ads.itl;

import com.pridelio.ads.adp.AdsAdapter;

import java.lang.ref.WeakReference;

/**
 * Finishes a released adapter and drops it from the adapter list.
 */
class ReleaseAdapterRunnable implements Runnable {
	private final WeakReference<AdsAdapter> reference;

	ReleaseAdapterRunnable(AdsInterstitialCore core, WeakReference<AdsAdapter> reference) {
		this.reference = reference;
	}

	@Override
	public void run() {
		AdsAdapter adapter = reference == null ? null : reference.get();
		if (adapter != null) {
			adapter.finish();
			adapter.clearCache();
		}
	}
}
