package com.pridelio.ads.av;

import android.media.MediaPlayer;

/**
 * Starts the video once it is prepared.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private final AdsWebView activity;

	VideoPreparedListener(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.startVideo();
	}
}
