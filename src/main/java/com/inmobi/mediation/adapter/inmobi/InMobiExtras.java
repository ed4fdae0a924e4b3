package com.inmobi.mediation.adapter.inmobi;

import com.inmobi.mediation.adapters.IMAdMNetworkExtras;

import java.util.Map;

/**
 * 
 * A class that should be instantiated to set any targeting or targeting like
 * information required for displaying and optimizing ads. 
 * @see com.inmobi.mediation.IMNetworkUserInfo
 */

public final class InMobiExtras implements IMAdMNetworkExtras {

	/**
	 * Stored by reference, not copied; every field stays null until set.
	 */
	private Map<String, String> requestParams;
	private String refTagKey;
	private String refTagVal;
	private String keywords;

	public Map<String, String> getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(Map<String, String> params) {
		requestParams = params;
	}
    /**
     * 
     * @param key - key of the ref tag parameter
     * @param val - value of the ref tag parameter
     */
	public void setRefTagParams(String key, String val) {
		// Key and value are set as a pair. InMobiBannerAdapter passes both to
		// IMAdView.setRefTagParam and ignores any failure.
		refTagKey=key;
		refTagVal=val;
	}
	
	public String getRefTagKey() {
		return refTagKey;
	}

	public String getRefTagVal() {
		return refTagVal;
	}

	/**
     * 
     * @param keywords - keywords to help with ad targeting.
     */
	public void setKeywords(String keywords) {
		// Stored as given; null or empty is not rejected.
		this.keywords = keywords;
	}

	public String getKeywords() {
		return keywords;
	}
}
