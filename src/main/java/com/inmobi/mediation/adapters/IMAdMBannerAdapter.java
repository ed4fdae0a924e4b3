/*
 * Contract for an adapter that loads a banner ad into an Activity from remote configuration and
 * user information, and reports which banner sizes it supports.
 */
package com.inmobi.mediation.adapters;

import android.app.Activity;

import com.inmobi.mediation.IMNetworkUserInfo;

public interface
IMAdMBannerAdapter extends IMAdMGenericAdapter {

    void
    loadBannerAd(Activity activity,
                 AdData remoteConfig,
                 IMNetworkUserInfo networkUserInfo);

    boolean
    hasSupportForBannerType(AdData.IMAdMSize size);
}
