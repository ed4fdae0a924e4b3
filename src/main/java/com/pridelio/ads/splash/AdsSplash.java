package com.pridelio.ads.splash;

/**
 * The splash ad; the app sets the listener that its screens tell when the splash closes.
 */
public class AdsSplash {
	public static AdsSplashListener splashListener;
}
