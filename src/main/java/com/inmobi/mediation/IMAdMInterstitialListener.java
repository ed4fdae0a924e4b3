package com.inmobi.mediation;

import java.util.Map;

/**
 * 
 * A listener interface to receive notification of events relating to the ad request life-cycle. 
 * This is the interface that will be used for interstitial callbacks.
 * 
 * 
 */
public interface IMAdMInterstitialListener {
    
    /**
     * Callback when the interstitials has completed an ad request, been loaded and is ready to be displayed.
     */
	void onAdRequestLoaded(IMAdMInterstitial mMAdInterstitial);
    /**
     * Callback when an ad request fails.
     */
	void onAdRequestFailed(IMAdMInterstitial mMAdInterstitial, IMAdMError error);
    /**
     * Callback for when an interstitial activity is about to be dismissed from screen.
     */
	void onDismissAdScreen(IMAdMInterstitial mMAdInterstitial);
    /**
     * Callback for when an interstitial activity is about to be shown on screen. 
     */
	void onShowAdScreen(IMAdMInterstitial mMAdInterstitial);
    /**
     * Callback for when an ad causes the user to leave the app.
     */
	void onLeaveApplication(IMAdMInterstitial mMAdInterstitial);
    /**
     * Callback for when ad specific interaction has happened.
     */
	void onInterstitialInteraction(IMAdMInterstitial mMAdInterstitial, Map<String, String> params);
}
