package com.pridelio.ads.av;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.itl.InterstitialCache;

/**
 * Reports the started video to its adapter, then counts the seconds left in the overlay text
 * until the screen finishes.
 */
class PlaybackStartThread extends Thread {
	private final AdsWebView activity;

	PlaybackStartThread(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdsAdapter adapter = InterstitialCache.getCacheMap().get(activity.sendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoSendResult(true);
		}
		while (!activity.isFinishing()) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					int left = Math.max(0, activity.videoView.getDuration() - activity.videoView.getCurrentPosition());
					activity.overlayText.setText((left + 999) / 1000 + " 秒");
				}
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
