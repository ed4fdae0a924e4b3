/*
 * Gives the browser bar's buttons their feedback and actions. Each touch swaps the view's
 * background between the screen's two bar drawables, and only a release runs the action chosen by
 * the view's id.
 */
package com.pridelio.ads.av;

import android.view.MotionEvent;
import android.view.View;

/**
 * The bar's buttons: pressed background while touched; on release 1 back, 2 next, 3 refresh,
 * 4 share, 5 close, 6 stop.
 */
class BarTouchListener implements View.OnTouchListener {
	private final AdsWebView activity;

	BarTouchListener(AdsWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundDrawable(activity.barBackgroundPressed);
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundDrawable(activity.barBackground);
			press(v.getId());
			break;
		// A cancelled touch only restores the background, so no action runs.
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundDrawable(activity.barBackground);
			break;
		default:
			break;
		}
		// Returning true consumes the down event, which keeps the later up and cancel events
		// coming to this listener.
		return true;
	}

	private void press(int id) {
		switch (id) {
		case 1:
			activity.webView.goBack();
			break;
		case 2:
			activity.webView.goForward();
			break;
		case 3:
			activity.webView.reload();
			break;
		case 4:
			activity.shareLink();
			break;
		case 5:
			activity.finish();
			break;
		case 6:
			activity.webView.stopLoading();
			activity.updateNavigationButtons();
			break;
		default:
			break;
		}
	}
}
