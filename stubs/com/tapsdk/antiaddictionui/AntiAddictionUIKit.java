/*
 * Stand-in for the anti-addiction (real-name) UI kit (sign-in service, not rebuilt): start-up
 * signs in a player with a non-empty id; the pay-limit check refuses. Answers come on the main
 * looper.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;

public class AntiAddictionUIKit {
    /** Never set here: the stand-in refuses every payment. */
    private static boolean payAllowed;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void startup(Activity activity, String userIdentifier, final Callback<String> callback) {
        if (TextUtils.isEmpty(userIdentifier)) {
            handler.post(() -> callback.onError(new IllegalArgumentException("no user identifier")));
        } else {
            handler.post(() -> callback.onSuccess(userIdentifier));
        }
    }

    public static void checkPayLimit(Activity activity, long amount, final Callback<CheckPayResult> callback) {
        final CheckPayResult result = new CheckPayResult();
        result.status = payAllowed;
        if (!payAllowed) {
            result.title = "当前无法充值";
            result.description = "根据国家相关规定，当前账号无法充值" + amount / 100 + "元。";
        }
        handler.post(() -> callback.onSuccess(result));
    }

    public static void submitPayResult(long amount,
            final com.tapsdk.antiaddiction.Callback<SubmitPayResult> callback) {
        handler.post(() -> callback.onSuccess(new SubmitPayResult()));
    }
}
