/*
 * Stand-in for Otomod's ads (ad service, not rebuilt): request() shows a plain placeholder (a
 * banner in its container, a popup or full-screen dialog, or an open-screen dialog that closes
 * itself after SHOW_MILLIS) and answers on the main looper; a tap is a click, closing the dialog
 * reports onClose. An empty app key fails.
 */
package com.otomod.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.otomod.ad.listener.O2OAdListener;

public class AdView {
    public static final long SHOW_MILLIS = 3000;
    private static final int BANNER = 0;
    private static final int POPUP = 1;
    private static final int FULL_SCREEN = 2;
    private static final int OPEN_SCREEN = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ViewGroup container;
    private final int form;
    private final String appKey;
    private O2OAdListener listener;

    private AdView(Activity activity, ViewGroup container, int form, String appKey) {
        this.activity = activity;
        this.container = container;
        this.form = form;
        this.appKey = appKey;
    }

    public static AdView createBanner(Activity activity, ViewGroup container, int size, String appKey) {
        return new AdView(activity, container, BANNER, appKey);
    }

    public static AdView createPopup(Activity activity, String appKey) {
        return new AdView(activity, null, POPUP, appKey);
    }

    public static AdView createFullScreen(Activity activity, String appKey) {
        return new AdView(activity, null, FULL_SCREEN, appKey);
    }

    public static AdView createOpenScreen(Activity activity, String appKey) {
        return new AdView(activity, null, OPEN_SCREEN, appKey);
    }

    public void isCraousel(boolean carousel) {
    }

    public void setAdListener(O2OAdListener listener) {
        this.listener = listener;
    }

    public void request() {
        if (TextUtils.isEmpty(appKey)) {
            handler.post(listener::onAdFailed);
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(90, 170, 60));
        ad.setOnClickListener(v -> listener.onClick());
        if (form == BANNER) {
            container.addView(ad, new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
        } else {
            final Dialog dialog = form == POPUP ? new Dialog(activity)
                    : new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
            ad.setMinimumWidth((int) (300 * density));
            ad.setMinimumHeight((int) (250 * density));
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> listener.onClose());
            dialog.show();
            if (form == OPEN_SCREEN) {
                handler.postDelayed(dialog::dismiss, SHOW_MILLIS);
            }
        }
        handler.post(listener::onAdSuccess);
    }
}
