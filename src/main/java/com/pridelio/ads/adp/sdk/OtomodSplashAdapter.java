/*
 * Shows Otomod open-screen ads in the splash slot. handle() starts the splash timer, reads the app
 * key from the ration's JSON, requests an open-screen view and leaves the outcome to
 * OTOAdListenerImpl. On success it reports requestAdSuccess with no view and keeps the listener,
 * so the later onClose can report playEnd. Failure or timeout reports ErrorPlayEnd and drops the
 * listener, after which callbacks report nothing.
 */
package com.pridelio.ads.adp.sdk;

import android.app.Activity;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;
import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.splash.AdsSplashCore;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class OtomodSplashAdapter extends AdsAdapter {
	private AdsConfigInterface adsMogoConfigInterface;
	private Activity activity;
	private AdsConfigCenter configCenter;

	public OtomodSplashAdapter(AdsConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK","Otomod splash handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityRef = adsMogoConfigInterface
					.getActivityReference();
			if (activityRef != null) {
				activity = activityRef.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface
							.getAdsConfigCenter();
					if (configCenter != null) {
						// The timer starts before the key is parsed; a parse failure goes through
						// sendResult, which shuts the timer down again.
						startSplashTimer();
						
						try {
							JSONObject jsonObject = new JSONObject(
									getRation().key);
							String appKey = jsonObject.getString("appKey");
							
							AdView MO_adView = AdView.createOpenScreen(
				                     activity, appKey);
				             
				            MO_adView.setAdListener(new OTOAdListenerImpl());
				            MO_adView.request();
						} catch (JSONException e) {
							e.printStackTrace();
							sendResult(false);
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK","otomod finish");
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","oto splash Time out");
		sendResult(false);
	}

	public class OTOAdListenerImpl implements O2OAdListener {
		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "oto splash onClose");
			// Reports playEnd once: the listener is cleared right after.
			if(adsMogoCoreListener != null){
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
		}

		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK", "oto splash onAdLoadFailed");
			sendResult(false);
		}

		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK", "oto splash onAdSuccess");
			sendResult(true);
		}

		@Override
		public void onClick() {
			L.d("AdsMOGO SDK", " oto splash onClick");
			// Splash clicks are counted on the splash core if it is still alive.
			AdsSplashCore adsmogoSplashCore = adsmogosplashCoreReference.get();
			if (adsmogoSplashCore != null) {
				adsmogoSplashCore.countClick(getRation());// 统计开屏广告点击
			}
		}

	}

	@Override
	public Ration click() {
		return null;
	}

	/**
	 * Stops the timer, then reports. Success keeps the listener so onClose can later send playEnd;
	 * failure sends ErrorPlayEnd and clears it. For example, success followed by a close gives
	 * requestAdSuccess(null), then playEnd.
	 */
	public void sendResult(boolean result){
		shutdownTimer();
		if (adsMogoCoreListener != null) {
			if (result) {
				adsMogoCoreListener.requestAdSuccess(null, NETWORK_TYPE_OTOMOD);
			} else {
				adsMogoCoreListener.ErrorPlayEnd();
				adsMogoCoreListener = null;
			}
		}
	}
}
