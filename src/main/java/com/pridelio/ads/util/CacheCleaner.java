package com.pridelio.ads.util;

import com.pridelio.ads.controller.AdsAdapterRegistry;
import com.pridelio.ads.itl.InterstitialCache;

/**
 * Empties the SDK's shared maps of adapters waiting on its screens.
 */
public class CacheCleaner {

	public static void clear() {
		AdsAdapterRegistry.getAdapterMap().clear();
		InterstitialCache.getCacheMap().clear();
	}
}
