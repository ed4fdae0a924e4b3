/*
 * Stand-in for Youmi's banner listener (ad service, not rebuilt).
 */
package net.youmi.android.banner;

public interface AdViewListener {
    void onReceivedAd(AdView adView);

    void onFailedToReceivedAd(AdView adView);

    void onSwitchedAd(AdView adView);
}
