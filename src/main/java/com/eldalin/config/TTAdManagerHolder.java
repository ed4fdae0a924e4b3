/*
 * Starts the ad SDK once with a fixed configuration and exposes its manager afterwards. init
 * records the context and calls doInit, which builds the config and registers a callback. Both
 * outcomes of that callback hand off to AdsMgr.init with the game activity and layout. Only
 * success sets the flag that get() checks, so get() throws until the SDK has reported success.
 */
package com.eldalin.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pridelio.platform.AdsMgr;

import org.cocos2dx.cpp.AppActivity;

public class TTAdManagerHolder {
    /**
     * Set only in the success callback, so it stays false after a failed init and a later init
     * call tries again.
     */
    private static boolean sInit;

    private static Context _context;


    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化穿山甲SDK
     *
     * @param context
     */
    public static void init(Context context, String appId, String appName) {
        _context = context;
        doInit(context, appId, appName);
    }

    //接入穿山甲广告sdk的初始化操作，成功或失败后都初始化广告管理
    private static void doInit(Context context ,String appId, String appName) {
        // Skipped once success has been reported, so repeated init calls after that only replace
        // the stored context.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appId, appName), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    sInit = true;
                    AdsMgr.init(AppActivity.getActivity(), AppActivity._layout);
                }

                @Override
                public void fail(int code, String msg) {
                    AdsMgr.init(AppActivity.getActivity(), AppActivity._layout);
                }
            });
        }
    }

    /**
     * Returns whatever context was last passed to init, which is null before any call.
     */
    public static Context getApplicationContext() {
        return _context;
    }

    private static TTAdConfig buildConfig(Context context ,String appId, String appName) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 5, 6)
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }


}
