/*
 * Stand-in for Pangle's ad loader (ad service, not rebuilt): every request with a code id is
 * answered on the main looper with plain placeholder ads; one without gets onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_ID = 40006;
    /** How long a reward video takes to be cached after it loads. */
    public static final long CACHE_MILLIS = 1000;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            handler.post(() -> listener.onError(ERROR_NO_ID, "code id is empty"));
            return;
        }
        // Any non-empty code id succeeds here with a fresh placeholder ad, never a network or
        // no-fill error as Pangle's loader can give.
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        handler.post(() -> listener.onRewardVideoAdLoad(ad));
        // Caching is only a fixed one-second timer here, with no video downloaded.
        handler.postDelayed(() -> {
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }, CACHE_MILLIS);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, false, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, false, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, true, listener);
    }

    private void loadExpressAds(final AdSlot slot, final boolean video, final NativeExpressAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            handler.post(() -> listener.onError(ERROR_NO_ID, "code id is empty"));
            return;
        }
        handler.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, slot, video));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            handler.post(() -> listener.onError(ERROR_NO_ID, "code id is empty"));
            return;
        }
        handler.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }
}
