/*
 * Wraps an ad SDK in static state so that one activity can preload and show reward videos,
 * banners, interstitial ads and splash ads. init must run first, because every load call uses the
 * loader it creates. preloadAllAds then stores the slot code ids, the container and the completion
 * callback, and starts the banner and video loads. The SDK delivers loaded ads asynchronously
 * through listeners, which store ad objects and flags in static fields that the show methods read
 * later. Reward videos reload themselves after each close, while interaction and splash ads are
 * loaded and shown in one call.
 */
package com.ae.eldalin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ae.eldalin.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class OpenAdsMgr {

    private static final int AD_TIME_OUT = 3000;
    private static String TAG = "======OpenAdsMgr";
    private static TTAdNative mTTAdNative;
    /**
     * True only after onRewardVideoCached fires; cleared on a load error, a video error, a close
     * and right after showVideo.
     */
    private static boolean _isReady;
    private static Activity _activity;
    /**
     * Holds the reward video from the latest preloadVideo; showVideo consumes it and sets it back
     * to null.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    private static TTNativeExpressAd mttBannerAd;
    private static TTNativeExpressAd mttInteractionAd;
    /**
     * Hosts both banner views and splash views. loadSplashAd returns early while this is null, so
     * preloadAllAds must have run first.
     */
    private static RelativeLayout mBannerContainer;
    private static OnCompletedCallBack _onCompletedCallBack;
    private static OnInteractionCallBack _onInteractionCallBack;
    private static OnSplashCallBack _onSplashCallBack;
    private static String _videoCodeId;
    private static String _bannerCodeId;
    private static String _interactionCodeId;
    private static String _splashCodeId;
    /**
     * Reset by showVideo and set only when playback reaches its end, then reported on close, so a
     * video closed early reports false.
     */
    private static boolean _complete;
    /**
     * Set only when a banner renders successfully; showBanner does nothing until both this and
     * mttBannerAd exist.
     */
    private static View mBannerView;

    /**
     * Passed to OnCompletedCallBack to say which kind of ad finished or was clicked.
     */
    public static int TYPE_BANNER = 2;
    public static int TYPE_INTERACTION = 3;
    public static int TYPE_SPLASH = 3;
    public static int TYPE_VIDEO = 1;

    /**
     * Keeps the activity used to show ads and builds the SDK loader from the application context;
     * call this before any load or show method.
     */
    public static void init(Activity activity) {

        _activity = activity;

        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
    }

    /**
     * bannerCodeId must not be null, because equals is called on it; an empty string skips the
     * banner load. The video load always starts, while the interaction and splash ids are only
     * stored for later calls.
     */
    public static void preloadAllAds(String videoCodeId, String bannerCodeId, String interactionCodeId, String splashCodeId, RelativeLayout bannerContainer, OnCompletedCallBack callBack) {
        _videoCodeId = videoCodeId;
        _bannerCodeId = bannerCodeId;
        _interactionCodeId = interactionCodeId;
        _splashCodeId = splashCodeId;
        _onCompletedCallBack = callBack;
        mBannerContainer = bannerContainer;
        if (!bannerCodeId.equals("")) {
            preloadBanner();
        }
        preloadVideo();
    }

    public static void setInteractionCallBack(OnInteractionCallBack callBack) {
        _onInteractionCallBack = callBack;
    }

    public static void setSplashCallBack(OnSplashCallBack callBack) {
        _onSplashCallBack = callBack;
    }

    /**
     * Builds a reward slot with orientation 1 and a 1080x1920 image size. Readiness waits for
     * onRewardVideoCached rather than for the load callback, so the ad object can be stored before
     * it is playable.
     */
    public static void preloadVideo() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_videoCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(1)//期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "视频广告加载失败");
                // Nothing retries here; the next isReady call starts another load.
                _isReady = false;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "视频广告显示成功");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Relies on the callback stored by preloadAllAds; a null callback would
                        // throw here.
                        _onCompletedCallBack.onADClick(TYPE_VIDEO);
                    }

                    @Override
                    public void onAdClose() {
                        // Reports before starting the next load. For example, a user who closes
                        // halfway through gets onCompleted(1, false), because _complete was never
                        // set.
                        _onCompletedCallBack.onCompleted(TYPE_VIDEO, _complete);
                        _isReady = false;
                        // Chaining a new load on each close keeps one video queued without any
                        // action from the caller.
                        preloadVideo();
                    }

                    @Override
                    public void onVideoComplete() {
                        _complete = true;
                    }

                    @Override
                    public void onVideoError() {
                        _isReady = false;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                _isReady = true;
            }
        });
    }

    /**
     * When not ready, this starts a load and still returns false, because loading is asynchronous.
     * Each poll during an unfinished load starts one more load.
     */
    public static boolean isReady() {
        if (!_isReady) {
            preloadVideo();
        }

        return _isReady;
    }

    public static void showVideo() {
        _complete = false;
        // Call only after isReady() returns true. The reference and readiness are cleared right
        // after showing, so each loaded ad plays once, and a second call before the next load
        // finishes finds null.
        mttRewardVideoAd.showRewardVideoAd(_activity);
        mttRewardVideoAd = null;
        _isReady = false;
    }

    /**
     * Requests one express banner 350 wide; the result only becomes showable after it renders, via
     * mBannerView.
     */
    public static void preloadBanner() {
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(_bannerCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0) //广告的宽高
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "Banner广告code: " + code + "  message: " + message);
                // Clears the container on failure so no earlier banner stays on screen.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept, which matches setAdCount(1).
                mttBannerAd = ads.get(0);
                mttBannerAd.render();
                mttBannerAd.setExpressInteractionListener((new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                        Log.i(TAG, "Banner广告成功");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                        Log.i(TAG, "Banner广告onRenderFail code: " + code + "  message: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i(TAG, "Banner广告渲染成功");
                        // Captures the rendered view for showBanner; a banner that fails to render
                        // leaves this unchanged.
                        mBannerView = view;
                    }
                }));
            }
        });
    }


    public static void showBanner() {

        if (mttBannerAd == null || mBannerView == null) {
            return;
        }
        // 30 * 1000 gives a rotation interval of 30000 ms, i.e. 30 seconds.
        mttBannerAd.setSlideIntervalTime(30 * 1000);

        if (mBannerContainer != null) {
            // Clearing first keeps a single child, so repeated showBanner calls or an earlier
            // splash view don't stack up.
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(mBannerView);
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
            // Pins the banner to the bottom edge of the RelativeLayout container.
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    /**
     * Only detaches the views; the ad and its view stay stored, so a later showBanner can re-add
     * the same banner without reloading.
     */
    public static void hideBanner() {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * Loads a fresh interstitial on each call and shows it as soon as it renders. The caller
     * learns the outcome through onIsShow, but a load error only logs and never calls it.
     */
    public static void showInteraction() {
        AdSlot adSlot2 = new AdSlot.Builder()
                .setCodeId(_interactionCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot2, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "插屏广告code: " + code + "  message: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The final local lets the render listener show this exact ad, even if a later
                // call has replaced mttInteractionAd by then.
                final TTNativeExpressAd interactionAd = ads.get(0);
                mttInteractionAd = interactionAd;

                mttInteractionAd.render();
                mttInteractionAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int i1) {
                        Log.i(TAG, "插屏显示失败code:" + i1 + "==" + msg);
                        if (_onInteractionCallBack != null) {
                            _onInteractionCallBack.onIsShow(false);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i(TAG, "插屏广告渲染成功");
                        // Showing happens inside the render callback, so the ad is never shown
                        // before its express view is ready.
                        interactionAd.showInteractionExpressAd(_activity);
                        if (_onInteractionCallBack != null) {
                            _onInteractionCallBack.onIsShow(true);
                        }
                    }
                });
            }
        });
    }


    /**
     * Uses mBannerContainer as the splash host. An error and a timeout both report onIsShow(false)
     * and clear the container, so the caller can move on either way.
     */
    public static void loadSplashAd() {

        if (mBannerContainer == null) {
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_splashCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, code + "==" + message);

                if (_onSplashCallBack != null) {
                    _onSplashCallBack.onIsShow(false);
                }
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onTimeout() {
                if (_onSplashCallBack != null) {
                    _onSplashCallBack.onIsShow(false);
                }
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // When the SDK returns no view, the container is still cleared and the listener
                // still attached, but nothing is displayed.
                View splashView = ad.getSplashView();
                if (splashView != null) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(splashView);
                } else {
                    mBannerContainer.removeAllViews();

                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip开屏广告跳过");
                        // A skip reports false and a countdown that runs out reports true, both
                        // under TYPE_SPLASH; either way the container is emptied, so a banner must
                        // be shown again afterwards.
                        _onCompletedCallBack.onCompleted(TYPE_SPLASH, false);
                        mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver开屏广告倒计时结束");
                        _onCompletedCallBack.onCompleted(TYPE_SPLASH, true);
                        mBannerContainer.removeAllViews();
                    }
                });

            }
        });
    }

    /**
     * Receives the result of reward videos and splash ads, where complete tells whether the ad ran
     * to its end, and also reward-video bar clicks.
     */
    public interface OnCompletedCallBack {
        public void onCompleted(int type, boolean complete);

        public void onADClick(int type);
    }

    /**
     * Told whether each interstitial from showInteraction rendered and was shown.
     */
    public interface OnInteractionCallBack {
        public void onIsShow(boolean isShow);
    }

    public interface OnSplashCallBack {
        public void onIsShow(boolean isShow);
    }

}
