/*
 * Stand-in for Pangle's reward video (ad service, not rebuilt): "plays" a plain placeholder in a
 * dialog; after PLAY_MILLIS the play completes and the dialog closes. Tapping the placeholder
 * before that skips the video, and closing the dialog ends it without completion.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTRewardVideoAd {
    public static final long PLAY_MILLIS = 5000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View video = new View(activity);
        video.setBackgroundColor(Color.rgb(60, 60, 60));
        final Runnable complete = () -> {
            listener.onVideoComplete();
            dialog.dismiss();
        };
        video.setOnClickListener(v -> {
            handler.removeCallbacks(complete);
            listener.onSkippedVideo();
            dialog.dismiss();
        });
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            listener.onAdClose();
        });
        dialog.show();
        handler.post(listener::onAdShow);
        handler.postDelayed(complete, PLAY_MILLIS);
    }
}
