/*
 * Drives the screen's LoadingBar from the WebView's progress callbacks.
 */
package com.pridelio.ads.av;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress until it reaches 100.
 */
class WebChromeHandler extends WebChromeClient {
	private final AdsWebView activity;

	WebChromeHandler(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Any value below 100 keeps the bar shown; 100 hides it, and a later lower value shows it
		// again.
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		activity.progressBar.setProgress(newProgress);
	}
}
