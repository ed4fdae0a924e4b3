/*
 * Stand-in for the cocos2d-x engine's helper (host program, not rebuilt): the game's key/value
 * store, kept in SharedPreferences.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
