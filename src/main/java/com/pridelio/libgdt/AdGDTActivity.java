/*
 * Shows a full-screen splash ad in an activity that gets its app ID and splash placement ID from
 * the launching intent, then closes itself. onCreate hides the title and navigation bars, reads
 * the "mAppID" and "mSplashID" extras, and hands the window's decor view to SplashAD as the ad
 * container. The listener finishes the activity when the ad is dismissed or none is available.
 */
package com.pridelio.libgdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class AdGDTActivity extends Activity {

    public String mAppID = "";
    public String mSplashID = "";

    // 用于开屏广告的容器
    public ViewGroup layout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The decor view becomes the ad container, so the ad covers the whole window; no content
        // view is ever set.
        layout = (ViewGroup) getWindow().getDecorView();

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is passed on to
        // SplashAD unchanged.
        mAppID = intent.getStringExtra("mAppID");
        mSplashID = intent.getStringExtra("mSplashID");

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With immersive sticky, a swipe shows the navigation bar only for a moment before it
        // hides again.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(params);
        System.out.print("============" + mAppID + mSplashID);
        // The SplashAD object is not kept; only the listener links the ad back to this activity.
        new SplashAD(AdGDTActivity.this, layout , mAppID, mSplashID, new SplashADListener()
        {
            @Override
            public void onADClicked() {
            }

            @Override
            public void onADDismissed() {
                System.out.println("-- onADDismissed --");
                AdGDTActivity.this.finish();
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }
            @Override
            public void onNoAD(AdError error) {
                AdGDTActivity.this.finish();
            }
        }, 3000);

    }

}
