/*
 * Shows Youmi spot (interstitial) ads in two phases. handle() reads AppID and AppSecret from the
 * ration's JSON and initialises AdManager. For ad type 128 it starts loadSpotAds and reports ready
 * at once, without waiting for the load; any other type fails. showInterstitialAd later shows the
 * spot through SpotManager. It reports either a show success followed at once by a close, or a
 * failed request. It reads the config interface stored by handle(), so handle() must run first.
 */
package com.pridelio.ads.adp.sdk;

import android.app.Activity;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.util.AdsScreenCalc;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;

import net.youmi.android.AdManager;
import net.youmi.android.spot.SpotDialogListener;
import net.youmi.android.spot.SpotManager;

import org.json.JSONObject;

public class YoumiInterstitialAdapter extends AdsAdapter {

	private AdsConfigInterface adsMogoConfigInterface;
	private AdsConfigCenter configCenter;
	// 应用ID
	private String appId=null;
	//SECRET
	private String appSecret=null;

	double density;
	double px320;
	double px50;
	
	public YoumiInterstitialAdapter(AdsConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityRef = adsMogoConfigInterface
					.getActivityReference();
			if (activityRef != null) {
				Activity activity = activityRef.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface
							.getAdsConfigCenter();
					if (configCenter != null) {
						density = AdsScreenCalc.getDensity(activity);
						px320 = AdsScreenCalc.convertToScreenPixels(320,
								density);
						px50 = AdsScreenCalc
								.convertToScreenPixels(50, density);
						
						// Malformed JSON, a missing field or an init exception is reported as a
						// failed interstitial request.
						try {
							JSONObject jsonObject = new JSONObject(
									getRation().key);
							appId = jsonObject.getString("AppID");
							appSecret = jsonObject.getString("AppSecret");
							AdManager.getInstance(activity).init(appId,
									appSecret, getRation().testmodel);
						}catch(Exception e){
							sendInterstitialRequestResult(false);
							return;
						}
						
						// 128 = interstitial
						if (configCenter.getAdType() == 128) {
							// The load is only started here; ready is reported without waiting, so
							// a failed load shows up later as onShowFailed.
							SpotManager.getInstance(activity).loadSpotAds();
							sendReadyed();
						} else {
							L.e("AdsMOGO SDK","nonsupport type");
							sendInterstitialRequestResult(false);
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
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "Youmi Finished");
	}

	@Override
	public void requestTimeOut() {
		// A timeout is reported as a failed request.
		L.e("AdsMOGO SDK", "youmi time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		WeakReference<Activity> activityRef = adsMogoConfigInterface
				.getActivityReference();
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				// The full-screen timer starts before the show call, so a show that never calls
				// back ends in requestTimeOut.
				startFullTimer();
				super.showInterstitialAd();
				SpotManager.getInstance(activity).showSpotAds(activity, new SpotDialogListener() {

					@Override
					public void onShowFailed() {
						L.i("AdsMOGO SDK", "youmi full onShowFailed");
						// A failed show is reported as a failed request.
						sendInterstitialRequestResult(false);
					}

					@Override
					public void onShowSuccess() {
						L.d_developer("AdsMOGO SDK", "youmi full onShowSuccess");
						// The close is reported right after the show success, so the core sees the
						// ad as shown and closed at the same moment.
						sendInterstitialShowSucceed();
						sendInterstitialCloseed(false);
					}
				});
			}
		}
	}

}
