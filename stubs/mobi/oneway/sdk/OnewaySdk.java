/*
 * Stand-in for Oneway's video SDK (ad service, not rebuilt): init with a publish id readies a
 * video after READY_MILLIS; a show "plays" a plain placeholder in a dialog for PLAY_MILLIS and
 * finishes COMPLETED, or SKIPPED when tapped or closed before. Answers come on the main looper.
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class OnewaySdk {
    public static final String PLACEMENT = "rewarded";
    public static final long READY_MILLIS = 1000;
    public static final long PLAY_MILLIS = 5000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OnewaySdkListener listener;
    private static boolean ready;

    public static void init(Activity activity, String publishId, final OnewaySdkListener sdkListener, boolean debug) {
        listener = sdkListener;
        if (TextUtils.isEmpty(publishId)) {
            handler.post(() -> sdkListener.onSdkError(OnewaySdkError.INITIALIZE_FAILED, "publish id is empty"));
            return;
        }
        handler.postDelayed(() -> {
            ready = true;
            sdkListener.onAdReady(PLACEMENT);
        }, READY_MILLIS);
    }

    public static void showAdVideo(Activity activity) {
        if (!ready) {
            handler.post(() -> listener.onSdkError(OnewaySdkError.SHOW_ERROR, "no video ready"));
            return;
        }
        ready = false;
        final OnewayVideoFinishType[] finish = {OnewayVideoFinishType.SKIPPED};
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View video = new View(activity);
        video.setBackgroundColor(Color.rgb(30, 100, 90));
        video.setOnClickListener(v -> dialog.dismiss());
        final Runnable complete = () -> {
            finish[0] = OnewayVideoFinishType.COMPLETED;
            dialog.dismiss();
        };
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            listener.onAdFinish(PLACEMENT, finish[0]);
        });
        dialog.show();
        handler.post(() -> listener.onAdStart(PLACEMENT));
        handler.postDelayed(complete, PLAY_MILLIS);
    }
}
