package com.pridelio.ads.av;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The page loading progress, 0 to 100, across the top of AdsWebView.
 */
class LoadingBar extends ProgressBar {

	LoadingBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
