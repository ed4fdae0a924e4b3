/*
 * Stand-in for Huawei's splash ad view (ad service, not rebuilt): shows the slogan while loading,
 * then a plain placeholder ad for a few seconds, answering through the listener on the main looper.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends RelativeLayout {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final long SHOW_MILLIS = 3000;

    public interface SplashAdLoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * The focus type is ignored in this stub, unlike HMS Ads, where it sets how a video splash ad
     * takes audio focus.
     */
    public void setAudioFocusType(int type) {
    }

    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        if (TextUtils.isEmpty(adId)) {
            handler.post(() -> listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST));
            return;
        }
        handler.post(() -> {
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.rgb(200, 120, 40));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
            handler.postDelayed(() -> {
                removeView(ad);
                listener.onAdDismissed();
            }, SHOW_MILLIS);
        });
    }
}
