/*
 * Stand-in for Luomi's ad agent (ad service, not rebuilt): after init with an app key it serves
 * plain placeholder ads on the main looper; without init or a context it reports an error. An ad
 * view reports "1" once shown; with showClose it carries a close button, which reports "7" (the
 * end of the ad) to onClick and OnSuccess. Native ads carry a local placeholder image.
 */
package com.luomi.lm.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DRAgent {
    public static final String SHOWN = "1";
    public static final String CLOSED = "7";
    static final String NATIVE_IMAGE = "file:///android_asset/luomi_native_ad.png";

    private static DRAgent instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appKey;

    public static synchronized DRAgent getInstance() {
        if (instance == null) {
            instance = new DRAgent();
        }
        return instance;
    }

    public void init(Context context, String appKey, boolean debug) {
        this.appKey = appKey;
    }

    private String refusal(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            return "DRAgent is not initialised";
        }
        return context == null ? "no context" : null;
    }

    public void getOpenView(Context context, final int adType, boolean showClose, final IAdSuccessBack back) {
        final String refusal = refusal(context);
        if (refusal != null) {
            handler.post(() -> back.onError(refusal));
            return;
        }
        final FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(adType == ADType.FULL_SCREEN ? Color.rgb(150, 50, 50) : Color.rgb(190, 140, 30));
        int height = adType == ADType.FULL_SCREEN ? RelativeLayout.LayoutParams.MATCH_PARENT
                : (int) (60 * context.getResources().getDisplayMetrics().density);
        ad.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        ad.setOnClickListener(v -> back.onClick(String.valueOf(adType)));
        if (showClose) {
            Button close = new Button(context);
            close.setText("关闭");
            close.setOnClickListener(v -> {
                ad.setVisibility(View.GONE);
                back.onClick(CLOSED);
                back.OnSuccess(CLOSED);
            });
            ad.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        handler.post(() -> {
            back.OnLoadAd(ad);
            back.OnSuccess(SHOWN);
        });
    }

    public void getOpenNativeAd(Context context, final int adType, final IAdNativeSuccessBack back) {
        final String refusal = refusal(context);
        if (refusal != null) {
            handler.post(() -> back.onFailed(refusal));
            return;
        }
        handler.post(() -> back.onSuccess(new Advertisement(NATIVE_IMAGE, String.valueOf(adType))));
    }

    /** The upload of an impression; the stand-in logs it. */
    public void uploadShow(Context context, Advertisement advertisement) {
        Log.i("DRAgent", "upload show " + advertisement);
    }

    /** The upload of a click; the stand-in logs it. */
    public void uploadShowCLick(Context context, Advertisement advertisement) {
        Log.i("DRAgent", "upload click " + advertisement);
    }
}
