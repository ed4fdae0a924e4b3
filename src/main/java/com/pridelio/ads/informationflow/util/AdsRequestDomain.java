/*
 * Builds the host parts for ad requests. A static initializer turns on test mode when a marker
 * file exists on external storage. The getters then pick the second-level label and the list of
 * top-level domains from that flag.
 */
package com.pridelio.ads.informationflow.util;

import java.io.File;
import java.util.ArrayList;

public class AdsRequestDomain {

	/**
	 * Public and static, so any code can change it after class load, and every getter reads it on
	 * each call.
	 */
	public static boolean isTestModel = false;
	
	static {
		try {
			File file = new File("/sdcard/Mogo/test.mogo");
			if (file.exists()) {
				isTestModel = true;
			} else {
				isTestModel = false;
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getDomainPrefix(){
		return isTestModel ? "himogo." : "adsmogo.";
	}
	
	private static ArrayList<String> domainList = new DomainList(new String[]{"com", "org", "mobi", "net"});
	
	public static String batchPath = "/batch.ashx";

	public static String getSecondDomain() {
		return getDomainPrefix();
	}

	/**
	 * The top-level domain in use: the first of getDomains().
	 */
	public static String getThirdDomain() {
		return getDomains().get(0);
	}
	
	public static ArrayList<String> getDomains(){
		// In test mode this returns a fresh one-entry list on every call. Otherwise it returns the
		// shared four-entry list.
		return isTestModel ? new DomainList(new String[]{"com"}) : domainList;
	}
	
}
