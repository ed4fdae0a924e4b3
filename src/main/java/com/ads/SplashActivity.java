/*
 * Shows a splash ad before handing off to the game's main activity, but only when a stored
 * privacy-consent flag is true; otherwise it goes straight to AppActivity. Ad load failure, ad
 * dismissal, a ten-second timeout message and a return to the activity after it stops all lead to
 * jump(). The hasPaused flag lets jump() start AppActivity only once while the activity is
 * visible, and onStop cancels the pending timeout.
 */
package com.ads;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.pridelio.noonedies.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class SplashActivity extends Cocos2dxActivity {
    // 开屏广告加载超时时间。单位：毫秒
    private static final int AD_TIMEOUT = 10 * 1000;


    // 开屏广告加载超时标志。
    private static final int MSG_AD_TIMEOUT = 1001;

    /**
     * Set when jump() hands off or the activity stops, so later callbacks do nothing; only
     * onRestart clears it.
     */
    private boolean hasPaused = false;

    private Handler timeoutHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The message fires after AD_TIMEOUT (10,000 ms); without window focus at that
                    // moment nothing happens, and only a later ad callback or onRestart moves on.
                    if (hasWindowFocus()) {
                        //广告页面获取焦点时，再执行跳转操作
                        jump();
                    }
                    return false;
                }
            });

    private static final String AD_ID = "YOUR_AD_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view);
        // Defaults to false, so a missing consent value skips the ad entirely.
        if (Cocos2dxHelper.getBoolForKey("ISAGGREE_PRIVATE", false)) {
            loadAd();
            Log.d("华为广告-开屏广告","onCreate:loadAd ");
        } else {
            jump();
        }
    }

    private void loadAd(){
        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.d("华为广告","loadAdSplash：onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load jumps at once instead of waiting for the timeout.
                jump();
                Log.d("华为广告","loadAdSplash：onAdFailedToLoad: "+errorCode);
            }

            @Override
            public void onAdDismissed() {
                Log.d("华为广告","loadAdSplash：onAdDismissed: ");
                jump();
            }
        };
        // Locks the current orientation before reading it, so the value passed to load keeps
        // matching the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        int orientation = getScreenOrientation();
        SplashView splashView = findViewById(R.id.splash_ad_view);
        splashView.setSloganResId(R.drawable.loading);
        // 静音时不获取音频焦点
        splashView.setAudioFocusType(1);
        splashView.load(AD_ID, orientation, adParam, splashAdLoadListener);
        // Clears any earlier timeout so only one is queued per load.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // 设置开屏的超时时间。
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    /**
     * This method is to get screen orientation of devices.
     *
     * @return Screen orientation of the devices.
     */
    private int getScreenOrientation() {
        int screenOrientation = 0;
        // Landscape maps to 0; portrait or any other value maps to 1.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = 0;
        } else {
            screenOrientation = 1;
        }
        return screenOrientation;
    }

    private void jump() {
        Log.d("华为广告","jump: ");
        if (!hasPaused) {
            hasPaused = true;
            // 跳转至您的应用主界面。
            Intent intent = new Intent(SplashActivity.this, AppActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Stops the timeout from firing while the activity is not visible.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the guard so the following jump() can start AppActivity.
        hasPaused = false;
        Log.d("华为广告","onRestart: ");
        jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
