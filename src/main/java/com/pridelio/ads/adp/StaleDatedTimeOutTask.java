package com.pridelio.ads.adp;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Tells the adapter, on the main thread, that its loaded ad went stale.
 */
public class StaleDatedTimeOutTask extends TimerTask {
	private final AdsAdapter adapter;

	public StaleDatedTimeOutTask(AdsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adapter.onStaleDatedTimeOut();
			}
		});
	}
}
