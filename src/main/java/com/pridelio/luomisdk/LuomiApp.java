/*
 * Initializes the DRAgent singleton in Application.onCreate, which runs before any activity of the
 * process requests an ad.
 */
package com.pridelio.luomisdk;

import android.app.Application;

import com.luomi.lm.ad.DRAgent;

public class LuomiApp extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        DRAgent.getInstance().init(getApplicationContext(),"YOUR_LUOMI_APP_KEY",true);
    }
}
