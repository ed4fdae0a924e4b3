package com.pridelio.ads.controller.listener;

import android.view.ViewGroup;

/**
 * What an adapter reports to the core that requested it.
 */
public interface AdsCoreListener {
	public void requestAdSuccess(ViewGroup adView, int netWorkType);

	public void requestAdSuccess(ViewGroup adView, int netWorkType, int width, int height);

	public void requestAdFail(ViewGroup adView);

	public void playEnd();

	public void ErrorPlayEnd();
}
