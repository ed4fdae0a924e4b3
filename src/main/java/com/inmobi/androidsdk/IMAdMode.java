package com.inmobi.androidsdk;

/**
 * A 'public' enum class that has the possible network types to which a request
 * can be sent. It can be one of the following
 * <code>AD_NETWORK, APP_GALLERY</code>.
 * 
 * 
 */

public enum IMAdMode {

	/*
	 * The request is sent to an Ad Network.
	 */
	AD_NETWORK,

	/*
	 * The request is sent to an app gallery network.
	 */
	APP_GALLERY;

}
