/*
 * Static front end that keeps one shared SdkCore for the whole process. initialize starts crash
 * reporting, settles the apk-channel value in the caller's bundle, starts analytics outside debug
 * mode, creates the core and then sets up SharePlus, logging how long each stage took.
 * attachActivity and detachActivity pair SharePlus resume and pause with the core's activity
 * attach and detach. terminate tears both down and clears the singleton, so a later initialize
 * builds a new one.
 */
package net.qualeren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import qualeren.sharep.a.CrashReportConfig;
import qualeren.sharep.g.Analyst;
import qualeren.sharep.org.acra.ACRA;

import net.qualeren.sdk.listener.DispatchListener;
import net.qualeren.sdk.shareplus.SharePlus;
import net.qualeren.sdk.shareplus.SharePlusInterface;

public class Invoker extends SdkCore {
    private static final String TAG = Invoker.class.getName();
    /**
     * Null until initialize succeeds and again after terminate; every static method checks it
     * first.
     */
    private static SdkCore instance = null;


    protected Invoker(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public static SdkCore getInstance() {
        return instance;
    }

    public static SdkCore initialize(Context context, Bundle bundle) {
        return initialize(context, bundle, null);
    }

    /**
     * Returns null on API levels below 9. If a core already exists it is returned as is, and the
     * new bundle and listener are ignored.
     */
    public static SdkCore initialize(Context context, Bundle bundle, SharePlusInterface.InitListener listener) {
        Log.d(TAG, "initialize");

        long startTime = System.currentTimeMillis();
        long now;

        // at least SDK version 9
        if (android.os.Build.VERSION.SDK_INT < 9) {
            Log.e(TAG, "android version: " + android.os.Build.VERSION.SDK_INT + " not supported");
            return null;
        }

        if (instance != null) {
            return instance;
        }

        CrashReportConfig crashReportConfig = new CrashReportConfig();
        // The context is cast to Activity here and below, so passing any other Context throws
        // ClassCastException.
        ACRA.init(((Activity) context).getApplication(), crashReportConfig);

        now = System.currentTimeMillis();
        Log.d(TAG, "ACRA init time: " + (now - startTime));
        startTime = now;

        // apk-channel
        if (bundle.getInt("apk-channel", 0) == 0) {
            int channel = 0;

            try {
                PackageManager packageManager = context.getPackageManager();
                Bundle metaData = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (null != metaData) {
                    channel = metaData.getInt("AIPAISDK_CHANNEL");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            bundle.putInt("apk-channel", channel);
        }

        // analyst
        boolean debugEnable = bundle.getBoolean("debug-enable");
        // A missing debug-enable reads as false, so analytics starts; a missing gameid is sent as
        // "0".
        if (!debugEnable) {
            String gameId = String.valueOf(bundle.getInt("gameid"));
            String channel = String.valueOf(bundle.getInt("apk-channel"));
            new Analyst().start(((Activity) context).getApplication(), gameId, channel);
        }

        instance = new SdkCore(context, bundle);

        now = System.currentTimeMillis();
        Log.d(TAG, "Invoker init time: " + (now - startTime));
        startTime = now;

        SharePlus.setup(context, bundle, listener);

        now = System.currentTimeMillis();
        Log.d(TAG, "SharePlus init time: " + (now - startTime));

        return instance;
    }

    public static void terminate() {
        Log.d(TAG, "terminate");

        if (instance != null) {
            // SharePlus is torn down before the core. Calling this before initialize does nothing.
            SharePlus.teardown();

            instance.tearDown();
            instance = null;
        }
    }

    public static void attachActivity(Activity activity) {
        Log.d(TAG, "attachActivity");

        if (instance != null) {
            SharePlus.onResume();
            instance.attachAct(activity);
        }
    }

    public static void detachActivity() {
        Log.d(TAG, "detachActivity");

        if (instance != null) {
            SharePlus.onPause();
            instance.detachAct();
        }
    }

    public static boolean isAvailable() {
        // All three must be present, or startActivity and invoke drop the intent without calling
        // the listener.
        return (instance != null && instance.getDispatcher() != null && instance.getPackageContext() != null);
    }

    public static void startActivity(Intent intent, DispatchListener listener) {
        if (isAvailable())
            instance.startActivityImpl(intent, listener);
    }

    public static void invoke(Intent intent, DispatchListener listener) {
        if (isAvailable())
            instance.invokeImpl(intent, listener);
    }
}
