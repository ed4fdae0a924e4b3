package com.inmobi.mediation;

import java.util.Map;

/**
 * This defines the interface for receiving callbacks related to the lifecycle events 
 * triggered when showing a banner ad to the user. 
 * 
 * 
 */
public interface IMAdMBannerListener {
    /**
     * Callback for when an ad request has completed.
     */
    void onAdRequestCompleted(IMAdMBanner mMAdBanner, long slot);

    /**
     * Callback for a request that failed, with an appropriate `{@link IMAdMError}`.
     * @param mMAdBanner
     * @param error
     */
    void onAdRequestFailed(IMAdMBanner mMAdBanner, IMAdMError error, long slot);
    /**
     * Callback for when an ad activity is about to be shown on screen. 
     */
    void onShowAdScreen(IMAdMBanner mMAdBanner, long slot);
    /**
     * Callback for when an ad activity is about to be dismissed from screen. 
     */
    void onDismissAdScreen(IMAdMBanner mMAdBanner, long slot);
    /**
     * Callback for when an ad causes the user to leave the app.
     */
    void onLeaveApplication(IMAdMBanner mMAdBanner, long slot);
    /**
     * Callback for when ad specific interaction has happened.
     */
    void onBannerInteraction(IMAdMBanner mMAdBanner, Map<String, String> params);
}
