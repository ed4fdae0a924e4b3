package com.pridelio.ads.av;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the page: loading state and navigation buttons, page completion, and links handed to
 * other apps, after which the screen finishes unless it is a splash page.
 */
class WebPageClient extends WebViewClient {
	private final AdsWebView activity;

	WebPageClient(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.handleSpecialUrl(url) == -1) {
			return false;
		}
		if (!activity.isSplash) {
			activity.finish();
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoadingState();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.updateNavigationButtons();
		activity.notifyPageComplete();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.notifyPageComplete();
	}
}
