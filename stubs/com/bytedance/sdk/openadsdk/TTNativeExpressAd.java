/*
 * Stand-in for Pangle's express (template) ad (ad service, not rebuilt): renders a plain
 * placeholder view of the slot's size in dp, and shows it in a dialog as an interaction ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public static final int ERROR_RENDER = 107;
    /** How long a draw-feed video plays once shown. */
    public static final long PLAY_MILLIS = 3000;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot slot;
    private final boolean video;
    private final View view;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;

    TTNativeExpressAd(Context context, AdSlot slot, boolean video) {
        this.slot = slot;
        this.video = video;
        float density = context.getResources().getDisplayMetrics().density;
        float height = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth / 6;
        view = new View(context);
        view.setBackgroundColor(video ? Color.rgb(120, 60, 160) : Color.rgb(40, 120, 200));
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.expressWidth * density), (int) (height * density)));
        view.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, 0);
            }
        });
    }

    public void render() {
        handler.post(() -> {
            if (interactionListener == null) {
                return;
            }
            if (slot.expressWidth <= 0) {
                interactionListener.onRenderFail(view, "express view size is not set", ERROR_RENDER);
                return;
            }
            interactionListener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            if (video && videoListener != null) {
                videoListener.onVideoLoad();
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /**
     * Ignored here, so banners never rotate, while Pangle's ad uses this interval to switch
     * carousel creatives.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A plain Dialog holding the placeholder view stands in for Pangle's own interstitial
        // window.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        handler.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(view, 0);
            }
            if (video && videoListener != null) {
                videoListener.onVideoAdStartPlay();
                // Playback is a fixed three-second timer here. No progress, pause or error
                // callback is ever made, while Pangle reports those during real playback.
                handler.postDelayed(videoListener::onVideoAdComplete, PLAY_MILLIS);
            }
        });
    }
}
