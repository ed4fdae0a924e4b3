/*
 * Stand-in for Youmi's interstitial (spot) ads (ad service, not rebuilt): loadSpotAds loads an ad
 * once AdManager has an app id; showSpotAds shows it as a plain placeholder in a dialog, or fails
 * when none is loaded. Answers come on the main looper.
 */
package net.youmi.android.spot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import net.youmi.android.AdManager;

public class SpotManager {
    private static SpotManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    private SpotManager(Context context) {
        this.context = context;
    }

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager(context.getApplicationContext());
        }
        return instance;
    }

    public void loadSpotAds() {
        loaded = !TextUtils.isEmpty(AdManager.getInstance(context).getAppId());
    }

    public void showSpotAds(Context activity, final SpotDialogListener listener) {
        if (!loaded) {
            handler.post(listener::onShowFailed);
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(activity);
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(210, 90, 140));
        ad.setMinimumWidth((int) (300 * activity.getResources().getDisplayMetrics().density));
        ad.setMinimumHeight((int) (250 * activity.getResources().getDisplayMetrics().density));
        dialog.setContentView(ad);
        dialog.show();
        handler.post(listener::onShowSuccess);
    }
}
