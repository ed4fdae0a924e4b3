/*
 * Callbacks for when an interstitial is closed, ends or closes automatically.
 */
package com.pridelio.ads.itl;

public interface AdsInterstitialCloseedListener {
	public void onInterstitialCloseed();
	public void onInterstitialEnd();
	public void onInterstitialAutomaticClosingCloseed();
}
