/*
 * Callbacks through which an interstitial adapter reports a loaded ad, a shown or dismissed ad
 * screen, a failed request with an error code, leaving the application, and interactions that
 * carry string parameters. Unlike banner callbacks, none of them pass a view.
 */
package com.inmobi.mediation.adapters.listeners;

import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;

import java.util.Map;

public interface IMAdMInterstitialAdapterListener {

    void onInterstitialAdLoaded(IMAdMInterstitialAdapter adapter);

    void onShowInterstitialAdScreen(IMAdMInterstitialAdapter adapter);

    void
    onInterstitialAdRequestFailed(IMAdMInterstitialAdapter adapter,
                                  IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode);

    void onDismissInterstitialAdScreen(IMAdMInterstitialAdapter adapter);

    void onLeaveApplication(IMAdMInterstitialAdapter adapter);

    public void
    onInterstitialInteraction(IMAdMInterstitialAdapter adapter,
            Map<String, String> parameters);

}
