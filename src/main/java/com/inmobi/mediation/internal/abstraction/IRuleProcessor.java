package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.trackingservice.platform.thrift.AdNetworkLog;
import com.inmobi.trackingservice.platform.thrift.AdRequestReason;

/**
 * Hands out the ad networks chosen for one ad request, one at a time, and is told how each one
 * did.
 */
public interface IRuleProcessor {
	boolean hasMoreAdNetworks();
	boolean hasAnotherNetworkPreviouslySucceeded();
	
	/* In case of a banner ad-unit call getBannerAdapterClassName(), 
	 * and in case of an interstitial call getInterstitialAdapterClassName().
	 * If there is no more ad-network to call, then just call finish() */
	NetworkConfig getAdNetwork();
	
	long refreshInterval();
	
	String getAdServerUrl(long failedAdNetworkId);
	
	String getShadowSlotId(long callerAdNetworkId);
	String getShadowAppId(long callerAdNetworkId);
	String getBannerAdapterClassName(String callerAdNetworkName);
	String getInterstitialAdapterClassName(String callerAdNetworkName);
	
	void registerAdNetworkSuccess(AdNetworkLog adNetworkLog);
	void registerAdNetworkFailure(AdNetworkLog adNetworkLog);
	void registerAdNetworkClick(long adNetworkId);
	
	/**
	 * The overload below also records an AdRequestReason.
	 */
	void finish();
	void finish(AdRequestReason adRequestReason);
	void prepareForAdNetworkInitiatedRefresh(NetworkConfig adRefreshAdNetwork);
	String getDimension();
		
	public enum AdType {
		Banner,
		Interstitial
	}
}
