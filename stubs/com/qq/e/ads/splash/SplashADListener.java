/*
 * Stand-in for GDT's splash ad listener (ad service, not rebuilt). onADExposure has a default, so
 * listeners written before it came compile too.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    default void onADExposure() {
    }
}
