/*
 * Scales dp by the display's density factor; for example, 48 dp at density 2.0 gives 96.0 pixels.
 */
package com.pridelio.ads.util;

import android.content.Context;

/**
 * Converts dp sizes to screen pixels.
 */
public class AdsScreenCalc {

	public static double getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static double convertToScreenPixels(int dp, double density) {
		return dp * density;
	}
}
