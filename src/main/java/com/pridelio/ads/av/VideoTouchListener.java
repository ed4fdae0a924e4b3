package com.pridelio.ads.av;

import android.view.MotionEvent;
import android.view.View;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.itl.InterstitialCache;

/**
 * A tap on the video is a click on the ad, which its adapter handles.
 */
class VideoTouchListener implements View.OnTouchListener {
	private final AdsWebView activity;

	VideoTouchListener(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			AdsAdapter adapter = InterstitialCache.getCacheMap().get(activity.sendCount);
			if (adapter != null) {
				adapter.onInterstitialVideoSendClick();
			}
		}
		return true;
	}
}
