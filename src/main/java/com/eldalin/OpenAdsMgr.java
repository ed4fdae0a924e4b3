/*
 * Wraps an ad SDK's native loader in static state shared by one activity, covering reward video,
 * banner, interstitial, splash and draw-feed ads. init must run first, because every loader uses
 * the TTAdNative it creates and the activity it stores. preloadAllAds then records the slot ids,
 * the completion callback and the container, and starts the banner and video loads. Load results
 * arrive in SDK listeners that fill the static ad and view fields and the readiness flags, which
 * the show and readiness methods read later. The reward video reloads itself after each close, and
 * the banner container also holds the splash view.
 */
package com.eldalin;

import android.app.Activity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldalin.config.TTAdManagerHolder;
import com.eldalin.config.UIUtils;

import java.util.List;

public class OpenAdsMgr {

    /**
     * Type codes handed back through OnCompletedCallBack; they are public and non-final, so
     * callers can reassign them.
     */
    public static int TYPE_VIDEO = 1;
    public static int TYPE_BANNER = 2;
    public static int TYPE_INTERACTION = 3;
    public static int TYPE_SPLASH = 3;


    /**
     * The shown code reports only TYPE_VIDEO through this callback: onCompleted when a reward
     * video closes, with whether playback reached its end, and onADClick when the video bar is
     * clicked.
     */
    public interface OnCompletedCallBack {
        public void onCompleted(int type, boolean complete);
        public void onADClick(int type);
    }

    /**
     * Receives true once an interstitial has rendered and been shown, and false when rendering
     * fails.
     */
    public interface OnInteractionCallBack {

        public void onIsShow(boolean isShow);
    }

    /**
     * In the shown code the splash callback only ever receives false, on a load error or a
     * timeout.
     */
    public interface OnSplashCallBack {
        public void onIsShow(boolean isShow);
    }


    /**
     * Set by preloadAllAds; the reward listeners call it without a null check, so preloadAllAds
     * must run before a reward video is shown or clicked.
     */
    private static OnCompletedCallBack _onCompletedCallBack;
    private static String _videoCodeId;
    private static String _bannerCodeId;
    private static String _interactionCodeId;
    private static TTAdNative mTTAdNative;
    private static Activity _activity;

    private static RelativeLayout mBannerContainer;
    private final static int AD_TIME_OUT = 3000;

    /**
     * Must run before any load or show method, which all use mTTAdNative. The stored activity
     * supplies the display size and is the host for showing ads, while the native loader is built
     * from the application context.
     */
    public static void init(Activity activity) {
        _activity = activity;
        //获取TTAdManager对象
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
    }

    /**
     * Stores all slot ids and the callback before loading anything. The interstitial and splash
     * ids are only stored here; showInteraction and loadSplashAd load those ads on demand.
     * autoRreadonwAds is not read.
     */
    public static void preloadAllAds(String videoCodeId, String bannerCodeId, String interactionCodeId, String splashCodeId, boolean autoRreadonwAds, RelativeLayout bannerContainer, OnCompletedCallBack onCompletedCallBack) {
        _videoCodeId = videoCodeId;
        _bannerCodeId = bannerCodeId;
        _interactionCodeId = interactionCodeId;
        _splashCodeId = splashCodeId;
        _onCompletedCallBack = onCompletedCallBack;
        mBannerContainer = bannerContainer;
        // Because equals is called on bannerCodeId, it must be non-null; pass an empty string to
        // skip the banner load.
        if (!bannerCodeId.equals("")){
            preloadBanner();
        }
        preloadVideo();

    }

    public static void setInteractionCallBack(OnInteractionCallBack onInteractionCallBack) {
        _onInteractionCallBack = onInteractionCallBack;
    }

    public static void setSplashCallBack(OnSplashCallBack onSplashCallBack) {
        _onSplashCallBack = onSplashCallBack;
    }


    /**
     * _isReady is true only from onRewardVideoCached until the next show, close, video error or
     * load error. _complete is reset by showVideo, set by onVideoComplete and read on close.
     */
    private static boolean _isReady;
    private static boolean _complete;
    private static String _splashCodeId;
    private static OnInteractionCallBack _onInteractionCallBack;
    private static OnSplashCallBack _onSplashCallBack;


    private static String TAG = "======OpenAdsMgr";
    /**
     * Builds a reward slot sized to the full display in pixels with a fixed reward name, amount
     * and user id. It then loads asynchronously; the listener below installs the ad and flips
     * readiness.
     */
    public static void preloadVideo() {

        //创建广告请求参数AdSlot
        Display display = _activity.getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_videoCodeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(displayWidth, displayHeight)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(2)//设置期望视频播放的方向
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Clearing readiness here makes the next isReady call start a fresh load.
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "视频广告加载失败" + code);
                _isReady = false;
            }

            @Override
            public void onRewardVideoCached() {

                // Readiness is set only when the media is cached, not when the ad object arrives,
                // so isReady stays false while the video is still downloading.
                _isReady = true;

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                // A new load replaces any earlier ad, and its interaction listener is attached
                // before it can be shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "视频广告显示成功");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        _onCompletedCallBack.onADClick(TYPE_VIDEO);
                    }

                    @Override
                    public void onAdClose() {
                        // Reports _complete, which is false unless onVideoComplete fired after
                        // showVideo reset it; for example, closing before the end reports false. A
                        // new load then starts so the next video can become ready.
                        _onCompletedCallBack.onCompleted(TYPE_VIDEO, _complete);
                        _isReady = false;
                        preloadVideo();

                    }

                    @Override
                    public void onVideoComplete() {

                        _complete = true;


                    }

                    @Override
                    public void onVideoError() {
                        // Only clears readiness; the reload happens on the next isReady call.
                        _isReady = false;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });
            }
            // This overload is left empty; readiness comes only from the no-argument
            // onRewardVideoCached.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });

    }
    /**
     * The load is asynchronous, so when not ready this starts a request and still returns false at
     * once. Each call made while not ready starts another request.
     */
    public static boolean isReady() {
        if (!_isReady) {
            preloadVideo();
        }
        return _isReady;
    }

    /**
     * Requires mttRewardVideoAd to be non-null, which holds after isReady has returned true.
     * _complete is reset first so that the close callback reflects only this playback.
     */
    public static void showVideo() {
        _complete = false;
        mttRewardVideoAd.showRewardVideoAd(_activity);
        // Each loaded ad is shown at most once, so readiness goes with it; call again only after
        // isReady returns true for a new load.
        mttRewardVideoAd = null;
        _isReady = false;
    }

    private static TTRewardVideoAd mttRewardVideoAd;


    //banner内容
    private static TTNativeExpressAd mttBannerAd;
    private static View mBannerView;
    /**
     * Requests one express banner 350 dp wide with height 0. The result is only kept here;
     * showBanner places it once rendering has produced a view.
     */
    public static void preloadBanner() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_bannerCodeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(350, 0) //期望模版广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求Banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "Banner广告code: " + code + "  message: " + message);
                // Clearing the shared container also removes a splash view if one is there.
                if (mBannerContainer!= null){
                    mBannerContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty result leaves any earlier banner ad and view in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                mttBannerAd = ads.get(0);
                // Rendering is asynchronous and delivers its view in onRenderSuccess; until then
                // mBannerView is unset and showBanner does nothing.
                mttBannerAd.render();
                mttBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {         //广告被点击

                    }

                    @Override
                    public void onAdShow(View view, int type) {          //广告展示
                        Log.i(TAG, "Banner广告成功" );

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.i(TAG, "Banner广告onRenderFail code: " + code + "  message: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i(TAG, "Banner广告渲染成功" );
                        // This rendered view is what showBanner later adds to the container.
                        mBannerView = view;
                    }
                });
            }
        });


    }

    /**
     * Needs both a loaded ad and a rendered view. The container is emptied first so that only the
     * banner remains. The layout params are cast after addView, because by then the RelativeLayout
     * has given the view RelativeLayout params.
     */
    public static void showBanner(){
        if (mttBannerAd!= null && mBannerView!= null) {
            // Banner carousel interval in milliseconds, 30 × 1000 = 30 seconds.
            mttBannerAd.setSlideIntervalTime(30 * 1000);
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(mBannerView);
                RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) mBannerView
                        .getLayoutParams();
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }

    }

    /**
     * Empties the whole container, including any splash view, but keeps mttBannerAd and
     * mBannerView, so showBanner can add the same banner again.
     */
    public static void hideBanner(){
        if (mBannerContainer!= null){
            mBannerContainer.removeAllViews();
        }
    }



    /**
     * Loads a new 300×300 dp interstitial on every call and shows it as soon as it renders;
     * nothing is preloaded. A load error is only logged and does not reach the interaction
     * callback.
     */
    public static void showInteraction() {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_interactionCodeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(300, 300) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "插屏广告code: " + code + "  message: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() != 0) {
                    final TTNativeExpressAd interactionAd = ads.get(0);
                    // The static field keeps the ad referenced, while the final local is what the
                    // render listener shows.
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
                        public void onRenderFail(View view, String msg, int code) {
                            Log.i(TAG, "插屏显示失败code:" + code + "==" + msg);
                            if (_onInteractionCallBack != null) {
                                _onInteractionCallBack.onIsShow(false);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Log.i(TAG, "插屏广告渲染成功");
                            // The ad is shown first, and then the callback is told it is visible.
                            interactionAd.showInteractionExpressAd(_activity);
                            if (_onInteractionCallBack != null) {
                                _onInteractionCallBack.onIsShow(true);
                            }
                        }
                    });

                }
            }
        });


    }

    private static TTNativeExpressAd mttInteractionAd;
    /**
     * Puts the splash ad in the banner container and so replaces any banner. Without a container
     * from preloadAllAds it returns silently and the splash callback is never called.
     */
    public static void loadSplashAd() {
        if (mBannerContainer == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_splashCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        // On error or timeout the callback receives false and the container is emptied. The
        // listeners read mBannerContainer without a null check and rely on the check above.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, code + "==" + msg);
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
            public void onSplashAdLoad(TTSplashAd splashAd) {
                // A null splash view just leaves the container empty.
                View view = splashAd.getSplashView();
                if (view != null) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(view);

                } else {
                    mBannerContainer.removeAllViews();
                }
                //设置SplashView的交互监听器
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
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
                        // Skipping and the end of the countdown both empty the container; neither
                        // calls the splash callback.
                        mBannerContainer.removeAllViews();

                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver开屏广告倒计时结束");
                        mBannerContainer.removeAllViews();

                    }
                });
            }
        });
    }


    //模版Draw信息流广告
    private static void loadExpressDrawNativeAd() {

        // The slot width comes from UIUtils in dp, and the reward video slot id is reused for this
        // draw feed. The request asks for two ads.
        float expressWidth = UIUtils.getScreenWidthDp (_activity);
        float expressHeight = UIUtils.getHeight (_activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_videoCodeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setOrientation(2)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();

        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                _nativeIsReady = false;

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Each ad in turn overwrites mNativeVideoAd, so after a two-ad result only the
                // second is kept for showing. Readiness becomes true when any ad's video loads,
                // including the first.
                for (final TTNativeExpressAd ad : ads) {
                    mNativeVideoAd = ad;

                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            _nativeIsReady = true;
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            _nativeIsReady = false;
                        }

                        @Override
                        public void onVideoAdStartPlay() {

                        }

                        @Override
                        public void onVideoAdPaused() {

                        }

                        @Override
                        public void onVideoAdContinuePlay() {

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {

                        }

                        @Override
                        public void onVideoAdComplete() {

                        }

                        @Override
                        public void onClickRetry() {
                            Log.d("drawss", "onClickRetry!");
                        }

                    });

                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {

                        }

                        @Override
                        public void onAdShow(View view, int i) {

                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {


                        }
                    });

                    // render is called after both listeners are set, so its callbacks reach them.
                    ad.render();

                }
            }
        });

    }

    private static TTNativeExpressAd mNativeVideoAd;
    // The draw feed's own readiness, apart from the reward video's _isReady.
    private static boolean _nativeIsReady;

    /**
     * Follows the same pattern as isReady: when not ready it starts a draw-feed load and returns
     * false, and it returns true only after some onVideoLoad has fired.
     */
    public static boolean nativeExpressIsReady() {

        boolean ready = _nativeIsReady;

        if (!_nativeIsReady) {
            loadExpressDrawNativeAd();
            ready = false;
        }

        return ready;
    }


    /**
     * Shows the last stored draw ad and does nothing when none has loaded. Readiness and the field
     * are not cleared, so the same ad can be shown again.
     */
    public static void showNativeVideoAd() {

        if (mNativeVideoAd != null) {
            mNativeVideoAd.showInteractionExpressAd(_activity);
        }

    }



}
