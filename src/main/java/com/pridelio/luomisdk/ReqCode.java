package com.pridelio.luomisdk;

/**
 *  请求码
 */

public class ReqCode {
	
	/** 大图广告*/
	public static int BIG_IMG_ADS = 100;
	
	/** 全屏广告*/
	public static int ALL_SCREEN_ADS = 200;

}
