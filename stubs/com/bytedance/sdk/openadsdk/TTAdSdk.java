/*
 * Stand-in for Pangle's ad SDK entry (ad service, not rebuilt): init answers on the main looper,
 * success when the config has an app id, else fail.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(config.getAppId())) {
            handler.post(() -> callback.fail(TTAdNative.ERROR_NO_ID, "app id is empty"));
            return;
        }
        sManager = new TTAdManager();
        handler.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
