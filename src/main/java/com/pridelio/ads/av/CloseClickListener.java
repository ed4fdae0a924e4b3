package com.pridelio.ads.av;

import android.view.View;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.itl.InterstitialCache;

/**
 * The video's close button: tells the video's adapter and closes the screen.
 */
class CloseClickListener implements View.OnClickListener {
	private final AdsWebView activity;

	CloseClickListener(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdsAdapter adapter = InterstitialCache.getCacheMap().get(activity.sendCount);
		if (adapter != null) {
			adapter.onInterstitialVideoSendCloseed();
		}
		activity.finish();
	}
}
