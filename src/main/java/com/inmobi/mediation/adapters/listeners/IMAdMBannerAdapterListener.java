/*
 * Callbacks through which a banner adapter reports a loaded ad with its view, a failed request
 * with an error code, the opening and closing of an ad screen, leaving the application, clicks,
 * and interactions that carry string parameters. Each callback takes the reporting adapter as its
 * first argument.
 */
package com.inmobi.mediation.adapters.listeners;

import android.view.View;

import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;

import java.util.Map;

public interface IMAdMBannerAdapterListener {

    void onBannerAdReceived(IMAdMBannerAdapter adapter, View adView);

    /**
     * The failure callback still receives a view along with the adapter's error code.
     */
    void onBannerAdRequestFailed(IMAdMBannerAdapter adapter,
                                 View adView,
                                 IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode);

    void onShowBannerAdScreen(IMAdMBannerAdapter adapter, View view);

    void onDismissBannerAdScreen(IMAdMBannerAdapter adapter, View view);

    void onLeaveApplication(IMAdMBannerAdapter adapter, View view);

    void onClick(IMAdMBannerAdapter adapter, View view);

    public void
    onBannerInteraction(IMAdMBannerAdapter adapter,
            Map<String, String> parameters);

}
