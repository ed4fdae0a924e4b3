/*
 * Runs when the s2s video fails, finding its adapter by the screen's send-count key in the shared
 * cache.
 */
package com.pridelio.ads.av;

import android.media.MediaPlayer;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.itl.InterstitialCache;

/**
 * Tells the video's adapter that the video failed, and closes the screen.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private final AdsWebView activity;

	VideoErrorListener(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AdsAdapter adapter = InterstitialCache.getCacheMap().get(activity.sendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoSendResult(false);
		}
		activity.finish();
		// True marks the error handled, so the player calls no completion listener afterwards.
		return true;
	}
}
