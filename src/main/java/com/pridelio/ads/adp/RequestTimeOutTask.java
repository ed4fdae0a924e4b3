package com.pridelio.ads.adp;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Tells the adapter, on the main thread, that its request timed out.
 */
public class RequestTimeOutTask extends TimerTask {
	private final AdsAdapter adapter;

	public RequestTimeOutTask(AdsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adapter.requestTimeOut();
			}
		});
	}
}
