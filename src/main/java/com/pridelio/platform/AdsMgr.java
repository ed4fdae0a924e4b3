/*
 * Bridges game-side ad requests to OpenAdsMgr. init runs after the ad SDK start-up finishes and
 * posts to the UI thread, where it initialises OpenAdsMgr, preloads the ads with fixed slot IDs
 * and registers callbacks. The later show and hide calls also post onto the UI thread. Finished
 * videos flow back through videoClose to the native side on the GL thread. The screen-type and
 * adapt arguments are never read, and the Unity, Vungle and YeZi checks always report false.
 */
package com.pridelio.platform;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.eldalin.OpenAdsMgr;

import org.cocos2dx.cpp.AppActivity;

public class AdsMgr {
    /**
     * Read inside init's UI-thread runnable, so the splash is loaded only when showSplash ran
     * before that runnable; setting it afterwards loads nothing.
     */
    public static boolean _mIsShowSplash;
    private static String mSplashID = "9070323865630924";
    private static  Activity _activity;
    private static String _midieKey = "YOUR_MIDIE_KEY";
    private static String _midieChannelId = "CFG_OFFICIAL";

    //GDT
    private static String _mGdtAppId = "YOUR_GDT_APP_ID";
    private static String _mGdtBannerId = "9079537213846390379";
    private static String _mGdtInterstitialId = "9007479619808462443";

    private static String _mYeZiAppId = "YOUR_YEZI_APP_ID";
    private static String _mYeZiAdSlotId = "djhogpcv";

    static int _videoCount = 0;

    // 穿山甲SDK初始化结束后调用该函数
    public static void init(Activity activity, RelativeLayout layout){
        // Stored before posting so that the callbacks below and the banner guards see the
        // activity; showBanner and hideBanner do nothing while it is still null.
        _activity = activity;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                OpenAdsMgr.init(_activity);
                // The completion callback's success flag goes straight to videoClose, so the
                // native side learns whether the video finished; the ad type argument is not
                // checked.
                OpenAdsMgr.preloadAllAds("934899649", "934899805", "934899522", "834899546",true, layout, new OpenAdsMgr.OnCompletedCallBack() {
                    @Override
                    public void onCompleted(int type, boolean isSuccess) {
                        videoClose(isSuccess);
                    }

                    @Override
                    public void onADClick(int type) {

                    }
                });

                OpenAdsMgr.setInteractionCallBack(new OpenAdsMgr.OnInteractionCallBack() {
                    @Override
                    public void onIsShow(boolean isShow) {

                    }
                });

                OpenAdsMgr.setSplashCallBack(new OpenAdsMgr.OnSplashCallBack() {
                    @Override
                    public void onIsShow(boolean isShow) {
                        if(!isShow){
                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                });

                if (_mIsShowSplash) {
                    OpenAdsMgr.loadSplashAd();
                }
            }
        });
    }

    public static void showBanner(boolean adapt,String _screenType) {
        if(_activity != null) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenAdsMgr.showBanner();
                }
            });
        }
    }

    public static void hideBanner(String _screenType){
        if(_activity!=null){
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenAdsMgr.hideBanner();
                }
            });
        }

    }

    public static void showInterstitial(String screenType) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.showInteraction();
            }
        });
    }

    /**
     * Reports ready for any screen type without asking OpenAdsMgr; only isVideoReady queries it.
     */
    public static boolean interstitialReady(String screenType) {
        return true;
    }

    /**
     * Only raises the flag; the actual load happens in init.
     */
    public static void showSplash(String screenType){
        _mIsShowSplash = true;
    }

    public static boolean isSplashReady(String screenType) {
        return true;
    }

    public static boolean isUnityCanShow(){
        return false;
    }

    public static boolean isVungleCanShow(){
        return false;
    }

    public static boolean isYeZiCanShow(boolean bRewarded){
        return false;
    }

    public static boolean isVideoReady(String screenType) {
        return  OpenAdsMgr.isReady();
    }

    /**
     * Posts through AppActivity.getActivity() rather than the stored activity, so it does not
     * depend on init having run.
     */
    public static void showVideo(String screenType, boolean dropOut) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAdsMgr.isReady();
                OpenAdsMgr.showVideo();
            }
        });
    }

    public static boolean showVungleVideo(){
        return false;
    }

    public static boolean showUnityVideo(){
        return false;
    }

    public static void onResume(){
    }

    public static void onPause(){
    }


    public static native void nativeVideoClosed(boolean completed);
    /**
     * Posts to the GL thread so that nativeVideoClosed runs on the renderer thread rather than on
     * the caller's thread; completed is final so that the runnable can capture it.
     */
    static void videoClose(final boolean completed) {
        AppActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {

                nativeVideoClosed(completed);
            }
        });
    }

    /**
     * Logs the key and returns an empty string for every key.
     */
    public static String getMTATencentConfig(String configKey){
        System.out.println("------------configKey: "+configKey);
        return "";
    }


}
