/*
 * Defines the custom permission string constant used by the ad SDK integration.
 */
package com.pridelio.noonedies;

public final class Manifest {
	public static final class permission {
        //pangolin
        public static final String TT_PANGOLIN = "com.pridelio.noonedies.openadsdk.permission.TT_PANGOLIN";
	}
}
