/*
 * Stand-in for the billing SDK's entry (billing service, not rebuilt): the payment dialog for one
 * product. Paying answers unpaid (fail); cancelling answers cancel.
 */
package com.pridelio.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.pridelio.sdk.pay.Good;
import com.pridelio.sdk.pay.PayListenner;

public class PridelioPay {
    /** Never set here: the stand-in answers unpaid. */
    private static boolean paid;

    public static void PayWithDialog(Activity activity, Good good, final PayListenner listener) {
        new AlertDialog.Builder(activity)
                .setTitle(good.name)
                .setMessage(String.format("¥%d.%02d", good.price / 100, good.price % 100))
                .setPositiveButton("支付", (dialog, which) -> {
                    if (paid) {
                        listener.success();
                    } else {
                        listener.fail();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> listener.cancel())
                .setCancelable(false)
                .show();
    }
}
