/*
 * Holds constants shared by the information-flow ad code, including version values, a log tag, ad
 * type codes and two report URL templates that each take nine format arguments. It also has one
 * helper that turns a string into a lowercase hex MD5 digest.
 */
package com.pridelio.ads.informationflow.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdsInformationFlowUtil {

	public static final String VER = "1.4.1";
	public static final int VERSION = 315;
	public static final String ADMOGO = "AdsMOGO SDK";
	public static final String urlexmet_adsmogo = "http://imp.adsmogo.com/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	public static final String urlexmet_himogo = "http://imp.himogo.com/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	public static final int MOGO_INFORMATIONFLOW_IMAGE = 1;
	public static final int MOGO_INFORMATIONFLOW_IMAGE_TEXT = 2;
	public static final int MOGO_INFORMATIONFLOW_HTML = 6;
	public static final int MOGO_INFORMATIONFLOW_GIF = 7;
	public static final int MOGO_INFORMATIONFLOW_CUSTOM = 9;
	public static final int InformationFlow_AD = 13;
	/**
	 * Hashes the bytes of str, using the platform default charset, with MD5 and returns the
	 * 32-character lowercase hex form. Null or empty input, or a missing MD5 provider, gives an
	 * empty string.
	 */
	public static String convertToHex(String str)  
    {  
        try {
			if (!TextUtils.isEmpty(str)) {
				// This one input skips hashing and returns 32 zeros, which is the same length as a
				// real digest.
				if (str.equals("000000000000000")) {
					return str + str + "00";
				}
				
				byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < digest.length; i++) {
					int d = digest[i];
					// Java bytes are signed, so adding 256 maps them into 0..255. For example, -16
					// becomes 240 and prints as "f0".
					if(d < 0){
						d += 256;
					}
					// Pads single hex digits so that each byte yields two characters. For example,
					// 10 gives "0a", not "a".
					if(d < 16){
						sb.append("0");
					}
					sb.append(Integer.toHexString(d));
				}
				return sb.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
    }
}
