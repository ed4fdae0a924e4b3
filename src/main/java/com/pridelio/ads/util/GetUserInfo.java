package com.pridelio.ads.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and app identifiers sent with the counts. An identifier the device does not give is
 * empty, and an unknown IMEI is fifteen zeros.
 */
public class GetUserInfo {
	private static final String UNKNOWN_IMEI = "000000000000000";

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? UNKNOWN_IMEI : imei;
		} catch (Exception e) {
			return UNKNOWN_IMEI;
		}
	}

	/**
	 * The MD5 of the IMEI, or 32 zeros when the IMEI is unknown.
	 */
	public static String getDeviceID(Context context) {
		return AdsUtilTool.convertToHex(getImei(context));
	}

	public static String getIDByMAC(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The external storage root, or "" when it is not mounted.
	 */
	public static String getSDcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}
}
