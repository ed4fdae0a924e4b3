package com.pridelio.ads.encryption;

import com.pridelio.ads.util.AdsUtilTool;

public class MD5 {

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lower-case hex characters.
	 */
	public static String MD5Encode(String text) {
		return AdsUtilTool.md5Hex(text);
	}
}
