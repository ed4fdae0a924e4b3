/*
 * Base class for banner adapters backed by a custom event platform. handle arms the full timeout
 * and calls the subclass's startRequestBannerAd. The subclass then supplies its view through
 * addAdView and reports with notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail. Both
 * reports and a timeout go through notifyCoreResult, which stops the timer and passes the stored
 * view to the core listener only while the host activity is alive. It then drops the listener, so
 * only the first delivered result counts. Per-network settings are read from the ration key as a
 * JSON object.
 */
package com.pridelio.ads.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class AdsBannerCustomEventPlatformAdapter extends AdsAdapter{

	/**
	 * Stays null until the subclass calls addAdView, and a success report is only sent once it is
	 * set.
	 */
	private ViewGroup adView = null;
	
	public AdsBannerCustomEventPlatformAdapter(AdsConfigInterface aci,
			Ration ration) {
		super(aci, ration);
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform start,name:" + ration.name);
	}

	private String getConfigValue(String key){
		// Parses ration.key as JSON on every call. A malformed string or a missing key is logged
		// and yields an empty string. For example, the key {"APPID-1":"abc"} gives "abc" for
		// getAPPID_1 and "" for getAPPID_2.
		String returnValue = "";
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform getAPPID");
		try {
			JSONObject jsonObject = new JSONObject(getRation().key);
			returnValue = jsonObject.getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return returnValue;
	}
	
	private void notifyCoreResult(boolean result) {
		// The timer is stopped even when nothing is reported, so a result cannot be followed by a
		// timeout.
		shutdownTimer();
		Activity activity = this.getAdsActivity();
		if (activity != null && !activity.isFinishing()) {//判断activity是否为空或者finish
			// If the activity is gone or finishing, the listener is kept, so a later call can
			// still deliver a result.
			if (this.adsMogoCoreListener != null) {
				if (!result) {
					this.adsMogoCoreListener.requestAdFail(adView);
				} else {
					this.adsMogoCoreListener.requestAdSuccess(adView, this
							.getRation().type);
				}
				adsMogoCoreListener = null;
			}
		}

	}

	/**
	 * The view is stored before the config check so a later success can report it.
	 */
	public void addAdView(ViewGroup adView){
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform adView:" + adView);
		this.adView = adView;
		// The view is centered at its wrapped size within the host layout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		AdsConfigInterface aci = this.adsMogoConfigInterfaceReference
				.get();
		// With the config gone the view cannot be attached, so the request is reported as failed.
		if (aci == null) {
			notifyCoreResult(false);
			return;
		}
		aci.addMogoView(adView, layoutParams);
	}
	
	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform onFinishClearCache");
		// The adapter leaves the static list first, and then the subclass releases its own
		// resources.
		super.clearCache();
		onFinishClearCache();
	}
	
	/*完成清除缓存*/
	public abstract void onFinishClearCache();
	
	@Override
	public Ration click() {
		return this.getRation();

	}

	@Override
	public void finish() {

	}
	
	public String getAPPID_1() {
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform getAPPID_1");
		return getConfigValue("APPID-1");
	}

	public String getAPPID_2() {
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform getAPPID_2");
		return getConfigValue("APPID-2");
	}
	
	// Without an activity no listener can be notified, so only null is returned here
	protected Activity getAdsActivity() {
		Activity activity = null;
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform getAdsActivity");
		WeakReference<Activity> weakReference;
		AdsConfigInterface aci = this.adsMogoConfigInterfaceReference
				.get();
		// A missing config, a missing activity reference or a collected activity each yields null.
		if (aci == null) {
			return null;
		}
		weakReference = aci.getActivityReference();
		if (weakReference == null) {
			return null;
		}

		activity = weakReference.get();
		return activity;
	}

	protected String getAdsPlatformName() {
		String platformName = "";
		if (this.getRation() != null) {
			platformName = this.getRation().name;
		}
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform getAdsPlatformName:" + platformName);
		return platformName;
	}
	
	@Override
	public void handle() {
		// The timeout is armed before the request, so a platform that never answers is still
		// reported through requestTimeOut.
		this.startFullTimer();
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform startRequestBannerAd");
		startRequestBannerAd();
	}

	public abstract void startRequestBannerAd();

	protected void notifyAdsmogoAdRequestAdFail(){
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		this.notifyCoreResult(false);
	}
	
	protected void notifyAdsmogoAdRequestAdSuccess(){
		L.d("AdsMOGO SDK",
				"AdsBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// Without a view from addAdView, a success is ignored and the pending timeout timer is
		// left running.
		if(adView!=null){
			this.notifyCoreResult(true);
		}
	}
	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + this.getAdsPlatformName()
				+ " time out");
		// If a result was already delivered, the listener is null and nothing more is reported.
		notifyCoreResult(false);
	}
}
