package com.pridelio.ads.util;

/**
 * State shared by the SDK.
 */
public class AdsUtil {
	/**
	 * "0" when UpdateService and CountService are both declared, "1" when either is missing.
	 */
	public static String cpaServiceState = "1";
}
