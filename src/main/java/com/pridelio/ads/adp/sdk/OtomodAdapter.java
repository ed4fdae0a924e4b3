/*
 * Wraps the Otomod ad SDK as a banner adapter, with an extra path that shows a popup or
 * full-screen ad. handle() reads the app key from the ration's JSON key. For ad type 2 it builds a
 * centered LinearLayout container, hands it to addMogoView and requests a banner sized from the
 * configured size code. SDK callbacks reach OtomodAdListenerImpl, which reports through
 * sendResult. The activity, configCenter and appKey that handle() stores are read later by
 * sendResult, the listener and showInterstitialAd, so handle() has to run before them.
 */
package com.pridelio.ads.adp.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;
import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.controller.AdsCore;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.itl.AdsInterstitialCore;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OtomodAdapter extends AdsAdapter {
	private String appKey = "";
	private AdsConfigInterface adsMogoConfigInterface;
	private Activity activity;
	private AdsConfigCenter configCenter;
	/**
	 * Static, so one choice is shared by every instance; showInterstitialAd uses it to pick a
	 * popup or a full-screen ad, and the default is popup.
	 */
	private static ADOtomodTYPE adOtomodAdTYPE = ADOtomodTYPE.OTOMOD_INTERSTITIAL;
	public static enum ADOtomodTYPE {OTOMOD_FULL, OTOMOD_INTERSTITIAL};
	
	public OtomodAdapter(AdsConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	
	/**
	 * Because the field is static, this changes the mode for all instances, including ones already
	 * created.
	 */
	public static void setADOtomodTYPE(ADOtomodTYPE adOtomodTYPE){
		adOtomodAdTYPE = adOtomodTYPE;
	}
	
	/**
	 * Banner container built by handle(); the same object is passed to the core on success,
	 * failure and timeout.
	 */
	LinearLayout linearLayout;
	@Override
	public void handle() {
		// Each link in this chain (config interface, activity reference, activity, config center)
		// may be gone; if any is null, handle() returns without reporting a result.
		adsMogoConfigInterface = this.adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityRef = adsMogoConfigInterface
			.getActivityReference();
			if (activityRef != null) {
				activity = activityRef.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface.getAdsConfigCenter();
					if (configCenter != null) {
						try {
							// The ration key must be JSON holding an "appKey" string; malformed
							// JSON or a missing field throws, and that is reported as a failure
							// with no view.
							JSONObject jsonObject = new JSONObject(
									getRation().key);
							appKey = jsonObject.getString("appKey");
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "OtomodAdapter get key err:" + e);
							sendResult(false, null);
							return;
						}
						// 2 = banner
						if (configCenter.getAdType() == 2) {
							
							// The timer starts before the view is built, so an SDK that never
							// answers ends in requestTimeOut, which reports failure with the
							// container.
							startTimer();

							/*
							 * Create a container object to house the ad view.
							 */
							linearLayout = new LinearLayout(activity);
							linearLayout.setGravity(Gravity.CENTER);
							linearLayout.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));

							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
									RelativeLayout.TRUE);
							adsMogoConfigInterface.addMogoView(linearLayout,
									layoutParams);
							// Maps the config size code to Otomod's built-in size: 0 gives 1, 1
							// gives 2, 2 gives 3, and 3 or any other code gives 4. For example,
							// getAdSize() == 1 (468 x 60) passes 2 to createBanner.
							int builtInSize = 4;// 取不到大小参数时默认为 4
							if (configCenter.getAdSize() == 0) {// 320 * 50

								builtInSize = 1;

							} else if (configCenter.getAdSize() == 1) {// 468 * 60

								builtInSize = 2;
							} else if (configCenter.getAdSize() == 2) {// 728 * 90

								builtInSize = 3;
							} else if (configCenter.getAdSize() == 3) {

								builtInSize = 4;
							}
							AdView adView = AdView.createBanner(
									activity,
									linearLayout,
									builtInSize,
									appKey);
							adView.isCraousel(false); // 动画关闭
							adView.setAdListener(new OtomodAdListenerImpl());
							// The outcome arrives asynchronously through OtomodAdListenerImpl, not
							// as a return value.
							adView.request();
						}
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "otomod finish");
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Otomod Time out");
		// Passes the banner container, or null if handle() never built one.
		sendResult(false, linearLayout);
	}

	/**
	 * Reports at most one outcome: it needs a live, non-finishing activity and a listener that is
	 * still set. A true result is reported only for ad types 2 and 128; for any other type nothing
	 * is sent, but the listener is still cleared.
	 */
	private void sendResult(boolean result, ViewGroup contentView) {
		shutdownTimer();
		if (activity != null && !activity.isFinishing()
				&& adsMogoCoreListener != null) {
			if (!result) {
				adsMogoCoreListener.requestAdFail(contentView);
			} else {
				if (configCenter.getAdType() == 2) {
					adsMogoCoreListener.requestAdSuccess(contentView, NETWORK_TYPE_OTOMOD);
				}else if(configCenter.getAdType() == 128){
					adsMogoCoreListener.requestAdSuccess(contentView, NETWORK_TYPE_OTOMOD);
				}
			}
			// Clearing the listener makes every later call (a timeout after success, or a second
			// SDK callback) a no-op.
			adsMogoCoreListener = null;
		}
	}
	
	/**
	 * Routes SDK events by ad type: type 128 reports with a null view, since popup and full-screen
	 * ads have no container, and type 2 reports with the banner container.
	 */
	public class OtomodAdListenerImpl implements O2OAdListener {

		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "otomod onClose");

		}

		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK", "otomod onAdFailed ");
			
			if (configCenter.getAdType() == 128){
				sendResult(false, null);
			}else if (configCenter.getAdType() == 2) {
				sendResult(false, linearLayout);
			}
		}

		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK", "otomod onAdSuccess");
			if (configCenter.getAdType() == 128){
				sendResult(true, null);
			}else if (configCenter.getAdType() == 2) {
				sendResult(true, linearLayout);
			}
		}

		@Override
		public void onClick() {
		   L.d("AdsMOGO SDK", "otomod onClick");
		   // Clicks are counted on the interstitial core for type 128 and on the banner core for
		   // type 2, each only if its weak reference still holds an object.
		   if(configCenter != null){
		     if (configCenter.getAdType() == 128) {
			    AdsInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference.get();
			    if (adsMogoInterstitialCore != null) {
				   adsMogoInterstitialCore.countClick(getRation());// 统计全屏广告点击
			    }
		     } else if(configCenter.getAdType() == 2){
			     if(adsMogoCoreReference != null){
			        AdsCore adsMogoCore = adsMogoCoreReference.get();
			    	if(adsMogoCore != null){
			    		adsMogoCore.countClick(getRation());
			    	}
			     }
		       }
		   }
		}

	}

	@Override
	public Ration click() {
		// Returns no ration; clicks are counted in OtomodAdListenerImpl.onClick instead.
		return null;
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		if (activity != null && !activity.isFinishing()) {
			// Tries the full-screen timer first; if starting it throws, the plain request timer is
			// used.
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
