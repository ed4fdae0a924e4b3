/*
 * Opens the game's activity, lays a full-screen RelativeLayout over the game view as a shared ad
 * container, starts the TT ad holder and the anti-addiction kit, and passes resume and pause on to
 * AdsMgr. Static fields expose the most recently created activity and its container, so they hold
 * nothing until onCreate has run. The monthly pay total and its reset day live in a private
 * SharedPreferences file, and every accessor reaches it through payPrefs.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldalin.config.TTAdManagerHolder;
import com.pridelio.platform.AdsMgr;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.Callback;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. The ad container _layout lies over the game view.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TT_APP_ID = "YOUR_TT_APP_ID";
    private static final String TT_APP_NAME = "一个都不能死";
    private static final String TAP_USER_ID = "YOUR_TAP_USER_ID";
    private static final String PAY_PREFS = "AntiAddictionPay";

    private static AppActivity _activity;
    public static RelativeLayout _layout;
    public static boolean _mIsAntiAddictionInitSuccessful;

    public static AppActivity getActivity() {
        return _activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because payPrefs and getActivity read it; a later instance replaces it.
        _activity = this;
        _layout = new RelativeLayout(this);
        addContentView(_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdManagerHolder.init(this, TT_APP_ID, TT_APP_NAME);
        AntiAddictionUIKit.startup(this, TAP_USER_ID, new Callback<String>() {
            @Override
            public void onSuccess(String userIdentifier) {
                // Only success sets the flag, so it stays false after a failed start-up.
                _mIsAntiAddictionInitSuccessful = true;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private static SharedPreferences payPrefs() {
        // Throws NullPointerException if no AppActivity has run onCreate yet, since _activity is
        // still null.
        return _activity.getSharedPreferences(PAY_PREFS, Context.MODE_PRIVATE);
    }

    /** The monthly total paid, in cents. */
    public static int getUserPayAllMoney() {
        return payPrefs().getInt("userPayAllMoney", 0);
    }

    /** reset: the total becomes cents; else cents is added to it. */
    public static void setUserPayAllMoney(boolean reset, int cents) {
        // Example: with 600 stored and cents 300, the total becomes 900 without reset and 300 with
        // reset.
        int total = reset ? cents : getUserPayAllMoney() + cents;
        // apply writes to disk later, but the next getUserPayAllMoney already sees the new value
        // in memory.
        payPrefs().edit().putInt("userPayAllMoney", total).apply();
    }

    /** The day of month the total was last reset on, or -1. */
    public static int getReSetDay() {
        return payPrefs().getInt("reSetDay", -1);
    }

    public static void setReSetDay(int day) {
        payPrefs().edit().putInt("reSetDay", day).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsMgr.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsMgr.onPause();
    }
}
