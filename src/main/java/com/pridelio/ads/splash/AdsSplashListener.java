package com.pridelio.ads.splash;

/**
 * The app's listener of the splash ad.
 */
public interface AdsSplashListener {
	public void onSplashClose();
}
