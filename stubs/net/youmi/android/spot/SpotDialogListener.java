/*
 * Stand-in for Youmi's interstitial (spot) listener (ad service, not rebuilt).
 */
package net.youmi.android.spot;

public interface SpotDialogListener {
    void onShowSuccess();

    void onShowFailed();
}
