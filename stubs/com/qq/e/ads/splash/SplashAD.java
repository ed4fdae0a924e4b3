/*
 * Stand-in for GDT's splash ad (ad service, not rebuilt): fetches on construction and shows a plain
 * placeholder in the container, counting down each second for SHOW_MILLIS, then dismisses it. A
 * missing app or placement id gets onNoAD. Answers come on the main looper.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int ERROR_NO_ID = 4001;
    public static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId,
            final SplashADListener listener, int fetchTimeoutMillis) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD(new AdError(ERROR_NO_ID, "app id or placement id is empty")));
            return;
        }
        final View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(50, 140, 70));
        ad.setOnClickListener(v -> listener.onADClicked());
        handler.post(() -> {
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
        });
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            final long remaining = left;
            handler.postDelayed(() -> listener.onADTick(remaining), SHOW_MILLIS - left);
        }
        handler.postDelayed(() -> {
            container.removeView(ad);
            listener.onADDismissed();
        }, SHOW_MILLIS);
    }
}
