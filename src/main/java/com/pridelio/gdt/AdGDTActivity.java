/*
 * Full-screen activity that shows a splash ad from the SplashAD library and closes itself when the
 * ad ends. It reads the app id and splash id from the intent extras "mAppID" and "mSplashID",
 * hides the navigation bar with sticky immersive mode, and hands its decor view to SplashAD as the
 * container. The listener finishes the activity when the ad is dismissed or when no ad is
 * available; the other callbacks do nothing.
 */
package com.pridelio.gdt;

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
    public ViewGroup layout;
    public String mAppID="";
    public String mSplashID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_full);
        layout = (ViewGroup) getWindow().getDecorView();
        Intent intent = getIntent();
        // An intent without these extras leaves both ids null, and they are passed to SplashAD
        // unchanged.
        mAppID = intent.getStringExtra("mAppID");
        mSplashID = intent.getStringExtra("mSplashID");
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  //hide navigation bar
        window.setAttributes(params);
        System.out.print("============"+mAppID+mSplashID);
        // No field keeps the SplashAD. The activity only reacts through this listener and the 3000
        // passed as the last argument.
        new SplashAD(this, layout, mAppID, mSplashID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                System.out.println("-- onADDismissed --");
                finish();
            }

            @Override
            public void onNoAD(AdError error) {
                finish();
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }
        }, 3000);

    }
}
