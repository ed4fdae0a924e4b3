/*
 * Adapts the Otomod SDK for interstitial slots in two phases. handle() only reads the app key from
 * the ration's JSON. For ad type 128 it reports ready right away, without contacting the SDK. The
 * real request happens in showInterstitialAd, which creates a popup or full-screen view according
 * to the static mode and attaches OtomodAdListenerImpl. That listener turns SDK success into "show
 * succeeded", failure into a failed request, close into "closed" and a click into a click count.
 * showInterstitialAd reads the config interface stored by handle(), so handle() must run first.
 */
package com.pridelio.ads.adp.sdk;

import android.app.Activity;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;
import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OtomodInterstitialAdapter extends AdsAdapter {
	private String appKey = "";
	private AdsConfigInterface adsMogoConfigInterface;
	private AdsConfigCenter configCenter;
	/**
	 * Static, so setADOtomodTYPE affects every instance; the default is popup.
	 */
	private static ADOtomodTYPE adOtomodAdTYPE = ADOtomodTYPE.OTOMOD_INTERSTITIAL;
	public static enum ADOtomodTYPE {OTOMOD_FULL, OTOMOD_INTERSTITIAL};
	public OtomodInterstitialAdapter(AdsConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	
	public static void setADOtomodTYPE(ADOtomodTYPE adOtomodTYPE){
		adOtomodAdTYPE = adOtomodTYPE;
	}

	@Override
	public void handle() {
		adsMogoConfigInterface = this.adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityRef = adsMogoConfigInterface
			.getActivityReference();
			if (activityRef != null) {
				Activity activity = activityRef.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface.getAdsConfigCenter();
					if (configCenter != null) {
						// Malformed JSON or a missing "appKey" is reported as a failed
						// interstitial request.
						try {
							JSONObject jsonObject = new JSONObject(
									getRation().key);
							appKey = jsonObject.getString("appKey");
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "OtomodAdapter get key err:" + e);
							sendInterstitialRequestResult(false);
							return;
						}
						// 128 = interstitial
						if (configCenter.getAdType() == 128) {
							// Ready is reported before any ad is fetched, so a load failure only
							// shows up later, through onAdFailed after showInterstitialAd.
							sendReadyed();
						}
					}
				}
			}
		}
	}
	
	private void sendReadyed(){
		sendInterstitialRequestResult(true);
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "otomod finish");
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Otomod Time out");
		// A timeout is reported the same way as a failed request.
		sendInterstitialRequestResult(false);
	}

	public class OtomodAdListenerImpl implements O2OAdListener {

		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "otomod onClose");
			// A close is forwarded only for type 128, with false as its argument.
			if (configCenter.getAdType() == 128) {
				sendInterstitialCloseed(false);
			}
		}

		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK", "otomod onAdFailed ");
			if (configCenter.getAdType() == 128) {
				sendInterstitialRequestResult(false);
			}
		}

		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK", "otomod onAdSuccess");
			if (configCenter.getAdType() == 128) {
				sendInterstitialShowSucceed();
			}
		}

		@Override
		public void onClick() {
			// 统计点击数
			L.d("AdsMOGO SDK", "otomod onClick");
			// Clicks are counted whatever the ad type is.
			sendInterstitialClickCount();
		}

	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void showInterstitialAd() {
		// Re-reads the activity from its weak reference, because it may have been collected since
		// handle() ran.
		WeakReference<Activity> activityRef = adsMogoConfigInterface
		.getActivityReference();
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				super.showInterstitialAd();
				// Tries the full-screen timer first and falls back to the plain request timer if
				// starting it throws.
				try {
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}
				if (adOtomodAdTYPE == ADOtomodTYPE.OTOMOD_INTERSTITIAL) {
					AdView adView = AdView.createPopup(activity,
							appKey);
					adView.setAdListener(new OtomodAdListenerImpl());
					adView.request();
				} else if (adOtomodAdTYPE == ADOtomodTYPE.OTOMOD_FULL) {
					AdView adView = AdView.createFullScreen(activity,
							appKey);
					adView.setAdListener(new OtomodAdListenerImpl());
					adView.request();
				}
			}
		}
	}
}
