package com.pridelio.ads.av;

import java.util.TimerTask;

/**
 * Reports the page complete on the main thread when it has not finished in time.
 */
class DelayedClickTask extends TimerTask {
	private final AdsWebView activity;

	DelayedClickTask(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.notifyPageComplete();
			}
		});
	}
}
