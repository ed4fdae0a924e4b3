package com.pridelio.ads.av;

import java.io.File;

/**
 * Caches the video under the screen's video path while it streams; a failed download leaves no
 * file.
 */
class VideoDownloadThread implements Runnable {
	private final AdsWebView activity;
	private final String url;
	private final String path;

	VideoDownloadThread(AdsWebView activity, String url, String path) {
		this.activity = activity;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		if (!AdsWebView.downloadFile(url, path)) {
			new File(path).delete();
			activity.videoPath = "";
		}
	}
}
