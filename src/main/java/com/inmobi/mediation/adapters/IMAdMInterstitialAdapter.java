/*
 * Contract for an interstitial ad adapter: it loads an ad for an Activity from remote
 * configuration and user information, reports whether it supports interstitials, and shows the ad
 * through a separate call.
 */
package com.inmobi.mediation.adapters;

import android.app.Activity;

import com.inmobi.mediation.IMNetworkUserInfo;

public interface
IMAdMInterstitialAdapter extends IMAdMGenericAdapter {

    void
    loadInterstitialAd(final Activity activity,
                       AdData remoteConfig, IMNetworkUserInfo
            networkUserInfo);

    boolean
    hasSupportForInterstitial();

    void
    showInterstitialAd();
}
