package com.pridelio.ads.itl;

import com.pridelio.ads.adp.AdsAdapter;

import java.util.HashMap;

/**
 * Adapters whose s2s video plays in AdsWebView, by the video's send-count key.
 */
public class InterstitialCache {
	private static final InterstitialCache instance = new InterstitialCache();
	private static final HashMap<String, AdsAdapter> cacheMap = new HashMap<String, AdsAdapter>();

	public static InterstitialCache getInstance() {
		return instance;
	}

	public static HashMap<String, AdsAdapter> getCacheMap() {
		return cacheMap;
	}
}
