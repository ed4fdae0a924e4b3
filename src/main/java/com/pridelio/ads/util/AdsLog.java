package com.pridelio.ads.util;

/**
 * Log of the SDK's screens; writes through L.
 */
public class AdsLog {

	public static void d(String tag, String msg) {
		L.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		L.e(tag, msg);
	}
}
