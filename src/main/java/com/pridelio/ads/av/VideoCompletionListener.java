package com.pridelio.ads.av;

import android.media.MediaPlayer;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.itl.InterstitialCache;

/**
 * Tells the video's adapter that the video played to the end, and closes the screen.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final AdsWebView activity;

	VideoCompletionListener(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		AdsAdapter adapter = InterstitialCache.getCacheMap().get(activity.sendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoEndSendResult();
		}
		activity.finish();
	}
}
