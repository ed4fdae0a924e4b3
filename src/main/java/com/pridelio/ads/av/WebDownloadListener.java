package com.pridelio.ads.av;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.pridelio.ads.util.AdsUtilTool;

/**
 * Hands a download started in the page to the SDK's downloader, with the ad's package and report
 * URLs.
 */
class WebDownloadListener implements DownloadListener {
	private final AdsWebView activity;

	WebDownloadListener(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		AdsUtilTool.startDownload(url, URLUtil.guessFileName(url, contentDisposition, mimetype), activity,
				activity.packageName, activity.impressionUrl, activity.redirectUrl, activity.downloadUrl);
	}
}
