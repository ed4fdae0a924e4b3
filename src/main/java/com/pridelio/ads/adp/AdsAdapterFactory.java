package com.pridelio.ads.adp;

import android.text.TextUtils;

import com.pridelio.ads.informationflow.util.AdsInformationFlowUtil;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.itl.AdsInterstitial;
import com.pridelio.ads.itl.AdsInterstitialListener;
import com.pridelio.ads.model.PlatformInfo;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.util.AdsUtilTool;
import com.pridelio.ads.util.L;

/**
 * Builds the adapter that serves a ration in the host's slot (splash, video for ad type 8, else
 * interstitial), as AdsUtilTool.getPlatformInfo names it; the custom event platform types are the
 * app's own adapters. An s2s ration of type 1000 to 1499 is served by the adapter of its network's
 * type. Returns null when the app lacks the class.
 */
public class AdsAdapterFactory {

	public static AdsAdapter createAdapter(AdsConfigInterface aci, Ration ration, boolean isSplash) {
		int type = ration.isS2s && ration.type >= 1000 && ration.type < 1500 ? ration.type - 1000 : ration.type;
		PlatformInfo info = AdsUtilTool.getPlatformInfo(type);
		int slotType;
		String sdkAdapter;
		String apiAdapter;
		boolean supportLoad;
		if (isSplash) {
			slotType = info.splashType;
			sdkAdapter = info.splashSdkAdapter;
			apiAdapter = info.splashApiAdapter;
			supportLoad = true;
		} else if (aci.getAdsConfigCenter().getAdType() == 8) {
			slotType = info.videoType;
			sdkAdapter = info.videoSdkAdapter;
			apiAdapter = info.videoApiAdapter;
			supportLoad = info.videoFlag == 1;
		} else {
			slotType = info.interstitialType;
			sdkAdapter = info.interstitialSdkAdapter;
			apiAdapter = info.interstitialApiAdapter;
			supportLoad = info.interstitialFlag == 1;
		}
		Class adapterClass = null;
		if (type >= AdsAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1
				&& type <= AdsAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3) {
			adapterClass = getCustomEventPlatformClass(aci, type);
		} else {
			if (slotType != 1) {
				adapterClass = findClass(sdkAdapter);
			}
			if (adapterClass == null && slotType != 0) {
				adapterClass = findClass(apiAdapter);
			}
		}
		if (adapterClass == null) {
			L.e(AdsInformationFlowUtil.ADMOGO, "no adapter for type " + ration.type);
			return null;
		}
		try {
			AdsAdapter adapter = (AdsAdapter) adapterClass
					.getConstructor(AdsConfigInterface.class, Ration.class).newInstance(aci, ration);
			adapter.setSupportLoad(supportLoad);
			return adapter;
		} catch (Exception e) {
			L.e(AdsInformationFlowUtil.ADMOGO, "create adapter err:" + e);
			return null;
		}
	}

	private static Class findClass(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Custom event platform types 81 to 83 are the app's own adapter classes, which its
	 * interstitial listener hands in.
	 */
	private static Class getCustomEventPlatformClass(AdsConfigInterface aci, int type) {
		if (!(aci instanceof AdsInterstitial)) {
			return null;
		}
		AdsInterstitialListener listener = ((AdsInterstitial) aci).getListener();
		AdsCustomEventPlatformEnum platform = AdsCustomEventPlatformEnum.values()[type
				- AdsAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1];
		return listener == null ? null : listener.getCustomEvemtPlatformAdapterClass(platform);
	}
}
