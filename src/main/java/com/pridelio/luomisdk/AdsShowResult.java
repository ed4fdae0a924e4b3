/*
 * Callback for an ad outcome: a success flag plus a message.
 */
package com.pridelio.luomisdk;

/**
 * 广告结果返回
 */

public interface AdsShowResult {
	
	public void showResult(boolean result, String message);
	

}
