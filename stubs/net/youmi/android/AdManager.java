/*
 * Stand-in for Youmi's ad manager (ad service, not rebuilt): keeps the app id given at init.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private String appId;

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void init(String appId, String appSecret, boolean testModel) {
        this.appId = appId;
    }

    /** The app id given at init, or null. */
    public String getAppId() {
        return appId;
    }
}
