package com.pridelio.ads.model.obj;

/**
 * The configurations fetched for an app; the current one is in use.
 */
public class AdsConfigDataList {
	private final AdsConfigData curConfigData;

	public AdsConfigDataList(AdsConfigData curConfigData) {
		this.curConfigData = curConfigData;
	}

	public AdsConfigData getCurConfigData() {
		return curConfigData;
	}
}
