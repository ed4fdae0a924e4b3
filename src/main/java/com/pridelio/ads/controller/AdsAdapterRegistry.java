package com.pridelio.ads.controller;

import com.pridelio.ads.adp.AdsAdapter;

import java.util.HashMap;

/**
 * Adapters waiting for their click page (AdsWebView), by the page's click key.
 */
public class AdsAdapterRegistry {
	private static final AdsAdapterRegistry instance = new AdsAdapterRegistry();
	private static final HashMap<String, AdsAdapter> adapterMap = new HashMap<String, AdsAdapter>();

	public static AdsAdapterRegistry getInstance() {
		return instance;
	}

	public static HashMap<String, AdsAdapter> getAdapterMap() {
		return adapterMap;
	}
}
