/*
 * Adapts the Youmi banner SDK. handle() starts the timer and gets pixel sizes for 320 and 50 at
 * the screen density. It then reads AppID and AppSecret from the ration's JSON and initialises
 * AdManager. For ad type 2 it creates a Youmi AdView at the mapped size, wraps it in a
 * LinearLayout and adds that centered through addMogoView; any other type fails at once. The
 * AdView listener detaches itself after its first receive or fail and reports through sendResult.
 * sendResult reports at most once and clears adsMogoCoreListener, and finish() also clears it so
 * that later reports are dropped.
 */
package com.pridelio.ads.adp.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.util.AdsScreenCalc;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.banner.AdViewListener;

import org.json.JSONObject;

public class YoumiAdapter extends AdsAdapter {

	private Activity activity;
	private AdsConfigInterface adsMogoConfigInterface;
	private AdsConfigCenter configCenter;
	// 应用ID
	private String appId=null;
	//SECRET
	private String appSecret=null;
	
	private AdView adView;
	private LinearLayout linearLayout;
	
	public YoumiAdapter(AdsConfigInterface adsMogoConfigInterface, Ration ration) {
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
				activity = activityRef.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface
							.getAdsConfigCenter();
					if (configCenter != null) {
						// Started before SDK init, so the timer also covers a slow init or a slow
						// load.
						startTimer();

						// Pixel sizes from AdsScreenCalc for 320 and 50 at this density; they set
						// the fixed size of the container built below.
						density = AdsScreenCalc.getDensity(activity);
						px320 = AdsScreenCalc.convertToScreenPixels(320,
								density);
						px50 = AdsScreenCalc
								.convertToScreenPixels(50, density);
						
						try {
							JSONObject jsonObject = new JSONObject(
									getRation().key);
							// Malformed JSON, missing "AppID" or "AppSecret", or an exception from
							// init is reported as a failure with no view; the ration's testmodel
							// flag is passed to init.
							appId = jsonObject.getString("AppID");
							appSecret = jsonObject.getString("AppSecret");
							AdManager.getInstance(activity).init(appId,
									appSecret, getRation().testmodel);
						}catch(Exception e){
							sendResult(false, null);
							return;
						}
						
						
						// 2 = banner
						if (configCenter.getAdType() == 2) {
							// Maps the size code: 0 gives 320x50, 1 gives 468x60, 2 gives 728x90,
							// 3 gives FIT_SCREEN, and any other code keeps 320x50.
							AdSize adSize = AdSize.SIZE_320x50;// 取不到大小参数时默认为 320 * 50
							if (configCenter.getAdSize() == 0) {// 320 * 50 ,
																// px320 px50
								adSize = AdSize.SIZE_320x50;
							} else if (configCenter.getAdSize() == 1) {// 468 *
																		// 60
								adSize = AdSize.SIZE_468x60;
							} else if (configCenter.getAdSize() == 2) {// 728 *
																		// 90
								adSize = AdSize.SIZE_728x90;
							} else if (configCenter.getAdSize() == 3) {// 自适应
								adSize = AdSize.FIT_SCREEN;
							}

							adView = new AdView(activity, adSize);
							adView.setAdListener(new AdViewListener() {

								@Override
								public void onSwitchedAd(AdView adView) {
									
								}

								@Override
								public void onReceivedAd(AdView adView) {
									L.d_developer("AdsMOGO SDK",
									"youMi onReceivedAd");
									// Detaches the listener so that only the first receive or fail
									// is reported; the field adView is used, not the callback
									// parameter.
									YoumiAdapter.this.adView.setAdListener(null);
									if (!activity.isFinishing()) {
										sendResult(true, YoumiAdapter.this.adView);
									}
								}

								@Override
								public void onFailedToReceivedAd(AdView adView) {
									L.e("AdsMOGO SDK",
									"youMi onFailedToReceivedAd");
									YoumiAdapter.this.adView.setAdListener(null);
									if (!activity.isFinishing()) {
										sendResult(false, YoumiAdapter.this.adView);
									}
								}
							
							});

							linearLayout = new LinearLayout(activity);
							linearLayout.setGravity(Gravity.CENTER);
							// The container is always the 320x50 size in pixels, whichever AdSize
							// was chosen; a 728x90 ad, for example, still sits in this container.
							linearLayout.setLayoutParams(new LayoutParams(
									(int) px320, (int) px50));
							
							linearLayout.addView(adView);
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
									RelativeLayout.TRUE);
							adsMogoConfigInterface.addMogoView(linearLayout,
									layoutParams);
							
						} else {
							// Only banner type 2 is supported; other types report failure at once
							// with no view.
							L.e("AdsMOGO SDK","nonsupport type");
							sendResult(false, null);
						}
					}

				}

			}

		}

	}

	double density;
	double px320;
	double px50;

	/**
	 * Stops the timer and reports once, only while the activity is alive and the listener is still
	 * set, then clears the listener so later calls do nothing.
	 */
	private void sendResult(boolean result, ViewGroup contentView) {
		shutdownTimer();
		if (activity != null && !activity.isFinishing()
				&& adsMogoCoreListener != null) {
			if (!result) {
				adsMogoCoreListener.requestAdFail(contentView);
			} else {
				adsMogoCoreListener.requestAdSuccess(contentView, NETWORK_TYPE_YOUMI);
			}
			adsMogoCoreListener = null;
		}
	}

	@Override
	public Ration click() {
		// Returns this adapter's ration, unlike the Otomod adapters, which return null.
		return getRation();
	}

	@Override
	public void finish() {
		// Clearing the listener makes any later SDK callback or timeout report nothing.
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "Youmi Finished");
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "youmi time out");
		// Reports failure with the AdView, which is null if handle() never reached the banner
		// branch.
		sendResult(false, adView);
	}

}
