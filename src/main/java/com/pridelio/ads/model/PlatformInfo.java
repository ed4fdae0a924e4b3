package com.pridelio.ads.model;

/**
 * Adapter classes of one ad network per slot. A slot's type says which class serves it: 0 the SDK
 * adapter, 1 the API adapter, 2 the SDK adapter where the app has it and else the API adapter, 3 a
 * custom event platform adapter the app hands in. A flag of 1 means the slot's adapter loads its
 * ad before it is shown.
 */
public class PlatformInfo {
	public int bannerType;
	public String bannerApiAdapter = "";
	public String bannerSdkAdapter = "";

	public int interstitialType;
	public String interstitialApiAdapter = "";
	public String interstitialSdkAdapter = "";
	public int interstitialFlag;

	public int videoType;
	public String videoApiAdapter = "";
	public String videoSdkAdapter = "";
	public int videoFlag;

	public int splashType;
	public String splashApiAdapter = "";
	public String splashSdkAdapter = "";
}
