package com.pridelio.luomisdk;

/**
 * 广告返回码
 */

public class ResultCode {
	
	/** 展示成功*/
	public static final int SHOW_SUCCESS = 1000;
	
	/** 展示失败*/
	public static final int SHOW_ERROR = -1000;
}
