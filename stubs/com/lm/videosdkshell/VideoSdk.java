/*
 * Stand-in for the Midie video SDK (ad service, not rebuilt): init with a key caches a video after
 * CACHE_MILLIS; a play shows a plain placeholder with a download button in a dialog, finishes after
 * PLAY_MILLIS and stays as the detail page until closed. Closing before the end, or playing with
 * nothing cached, fails. Answers come on the main looper.
 */
package com.lm.videosdkshell;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lm.listener.OnPlayListenner;

public class VideoSdk {
    public static final long CACHE_MILLIS = 1000;
    public static final long PLAY_MILLIS = 5000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Activity activity;
    private static boolean cached;

    public static void init(Activity activity, String cpKey, String channelId) {
        VideoSdk.activity = activity;
        cached = false;
        if (!TextUtils.isEmpty(cpKey)) {
            handler.postDelayed(() -> cached = true, CACHE_MILLIS);
        }
    }

    public static boolean isCanPlay() {
        return cached;
    }

    public static void playStimulateVideo(boolean landscape, OnPlayListenner listener) {
        play(listener);
    }

    public static void playInterstitialVideo(boolean landscape, OnPlayListenner listener) {
        play(listener);
    }

    private static void play(final OnPlayListenner listener) {
        if (!cached) {
            handler.post(() -> listener.onPlayFail("no video cached"));
            return;
        }
        cached = false;
        final boolean[] finished = {false};
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        FrameLayout video = new FrameLayout(activity);
        video.setBackgroundColor(Color.rgb(90, 50, 30));
        Button download = new Button(activity);
        download.setText("下载");
        download.setOnClickListener(v -> listener.onDownloadAction());
        video.addView(download, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        final Runnable finish = () -> {
            finished[0] = true;
            listener.onPlayFinish();
        };
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(finish);
            if (finished[0]) {
                listener.onVideoDetailClose();
            } else {
                listener.onPlayFail("play closed before the end");
            }
            handler.postDelayed(() -> cached = true, CACHE_MILLIS);
        });
        dialog.show();
        handler.postDelayed(finish, PLAY_MILLIS);
    }
}
