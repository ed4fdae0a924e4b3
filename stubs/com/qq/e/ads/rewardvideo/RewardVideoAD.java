/*
 * Stand-in for GDT's reward video (ad service, not rebuilt): loadAD answers with a loaded ad, or an
 * error without ids; showAD "plays" a plain placeholder in a dialog for PLAY_MILLIS (a tap on it is
 * a click), rewards, completes and closes. Closing the dialog early ends it without completion.
 * Answers come on the main looper.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final int ERROR_NO_ID = 4001;
    public static final int ERROR_NOT_LOADED = 4014;
    public static final long PLAY_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onError(new AdError(ERROR_NO_ID, "app id or placement id is empty")));
            return;
        }
        handler.post(() -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded) {
            handler.post(() -> listener.onError(new AdError(ERROR_NOT_LOADED, "no ad loaded")));
            return;
        }
        loaded = false;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        View video = new View(context);
        video.setBackgroundColor(Color.rgb(70, 70, 110));
        video.setOnClickListener(v -> listener.onADClick());
        final Runnable complete = () -> {
            listener.onReward();
            listener.onVideoComplete();
            dialog.dismiss();
        };
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            listener.onADClose();
        });
        dialog.show();
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        handler.postDelayed(complete, PLAY_MILLIS);
    }
}
