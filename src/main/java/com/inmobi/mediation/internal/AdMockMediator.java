/*
 * Loads an ad network adapter chosen at runtime and relays the adapter's callbacks to the app's
 * banner or interstitial listener. Each constructor stores the host activity, request, slot id and
 * listener, and then starts loading right away. Loading reads adapter.json from the app assets,
 * finds the slot entry whose mediation_id equals the slot id, builds AdData from that entry, and
 * creates the adapter class named in the JSON by reflection, passing this object as the adapter's
 * listener. The adapter then calls back into the listener methods here, and each one posts the
 * matching listener call to the UI thread. One instance serves one ad unit: only the banner fields
 * or only the interstitial fields are set, depending on which constructor ran.
 */
package com.inmobi.mediation.internal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.IMAdMBanner;
import com.inmobi.mediation.IMAdMBannerListener;
import com.inmobi.mediation.IMAdMError;
import com.inmobi.mediation.IMAdMInterstitial;
import com.inmobi.mediation.IMAdMInterstitialListener;
import com.inmobi.mediation.IMNetworkUserInfo;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter.IMAdMAdapterErrorCode;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediator that loads the ad adapter named in the assets file adapter.json
 * and forwards its callbacks to the banner or interstitial listener.
 */

public class AdMockMediator implements IMAdMBannerAdapterListener,
		IMAdMInterstitialAdapterListener {

	/** The activity. */
	protected Activity activity = null;

	/** The request. */
	protected IMNetworkUserInfo request = null;

	/** The banner view. */
	protected IMAdMBanner banner = null;

	/** The interstitial view. */
	protected IMAdMInterstitial interstitial = null;

	/** The listener banner. */
	protected IMAdMBannerListener bannerListener = null;

	/** The listener interstitial. */
	protected IMAdMInterstitialListener interstitialListener = null;

	/** The slot id. */

	protected long slotId = Long.MIN_VALUE;

	/** The adapter. */
	protected IMAdMBannerAdapter bannerAdapter = null;

	/**
	 * Set only on the interstitial path. showInterstitial does nothing while it is null, so it
	 * stays null if reflection failed.
	 */
	protected IMAdMInterstitialAdapter interstitialAdapter = null;

	/** The previous ad view. */
	protected View previousAdView;

	public void stopBannerAds() {


	}

	/**
	 * Instantiates a new AdMockMediator for a banner and loads the adapter
	 * class named in adapter.json at runtime.
	 * 
	 * @param activity
	 *            the activity
	 * @param banner
	 *            the banner
	 * @param request
	 *            the request
	 */
	public AdMockMediator(Activity activity, IMAdMBanner banner,
			IMNetworkUserInfo request) {
		// The fields are assigned before loadBanner runs because loading reads activity, request,
		// slotId and bannerListener. A load failure reports through bannerListener before the
		// constructor returns.
		this.activity = activity;
		this.request = request;
		this.banner = banner;
		// Replaces the Long.MIN_VALUE placeholder. findSlot compares each entry's mediation_id
		// against this value.
		slotId = banner.getSlot();
		bannerListener = banner.getListener();
		loadBanner();

	}

	/**
	 * Uses the same order as the banner constructor: fields first, then loadInterstitial, which
	 * reads them.
	 */
	public AdMockMediator(Activity activity, IMAdMInterstitial interstitial,
			IMNetworkUserInfo request) {
		this.activity = activity;
		this.request = request;
		this.interstitial = interstitial;
		slotId = interstitial.getSlot();
		interstitialListener = interstitial.getListener();
		loadInterstitial();

	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it with the platform
	 * default charset. A missing asset throws IOException and malformed text throws JSONException.
	 * The load methods report both as INTERNAL_ERROR.
	 */
	private JSONObject readAdapterJson() throws IOException, JSONException {
		InputStream input = activity.getAssets().open("adapter.json");
		byte[] buffer = new byte[input.available()];
		input.read(buffer);
		input.close();
		String jsonString = new String(buffer);
		return new JSONObject(jsonString);
	}

	/**
	 * Needs a public constructor that takes exactly IMAdMBannerAdapterListener, because
	 * getConstructor matches only public constructors with those exact parameter types. Any
	 * failure returns null, including an unknown class, no such constructor, an exception thrown
	 * by the constructor, or a class that does not implement IMAdMBannerAdapter. Callers treat
	 * null as an unsupported format.
	 */
	public IMAdMBannerAdapter getBannerAdapter(String bannerAdapterClassName) {
		Class<?> adapterClass = null;
		Constructor<?> ctor;
		IMAdMBannerAdapter adapter = null;
		try {
			adapterClass = Class.forName(bannerAdapterClassName);
			ctor = adapterClass
					.getConstructor(new Class[] { IMAdMBannerAdapterListener.class });
			ctor.setAccessible(true);
			// Passes this mediator as the listener, so every later adapter callback lands in the
			// methods below.
			Object object = ctor.newInstance(new Object[] { this });
			adapter = (IMAdMBannerAdapter) object;
		} catch (Exception ex) {
			Log.debug("[InMobi]-[Monetization]",
					"Failed to instantiate the adapter", ex);
		}
		return adapter;
	}

	/**
	 * Returns the first slots entry whose mediation_id equals slotId, or null if none matches. For
	 * example, slotId 7 with entries whose ids are 3, 7, 7 returns the second entry. An entry
	 * without mediation_id throws JSONException, which stops the search.
	 */
	private JSONObject findSlot(JSONObject adapterJSON) throws JSONException {
		JSONArray slots = adapterJSON.getJSONArray("slots");

		for (int i = 0; i < slots.length(); i++) {
			JSONObject obj = slots.getJSONObject(i);
			if (obj.getLong("mediation_id") == slotId) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Load banner ad.
	 */
	protected void loadBanner() {
		String bannerAdapterClassName;
		String dimension = null;
		String appId = null;
		String adSlotId = null;
		JSONObject slotJSON;
		try {
			JSONObject adapterJSON = readAdapterJson();
			slotJSON = findSlot(adapterJSON);

			// The adapter class name comes from the top level of the JSON, so every slot in the
			// file uses the same adapter.
			bannerAdapterClassName = adapterJSON
					.getString("bannerAdapterClassName");
			// The dimension key is required. If findSlot returned null this line throws
			// NullPointerException, and a missing key throws JSONException. Both reach the generic
			// catch and are reported as INTERNAL_ERROR.
			dimension = slotJSON.getString("dimension");
			// appId and slotId are optional: a missing key leaves them null.
			try {
				appId = slotJSON.getString("appId");
			} catch (NullPointerException | JSONException e) {
			}

			try {
				adSlotId = slotJSON.getString("slotId");
			} catch (NullPointerException | JSONException e) {
			}

			// AdSize receives the activity's window manager before hasSupportForBannerType reads
			// that size below.
			AdData adDataRead = new AdData();
			adDataRead.setDimension(dimension);
			adDataRead.getAdSize().setWindowManager(activity.getWindowManager());
			adDataRead.setAppId(appId);
			adDataRead.setSlotId(adSlotId);

			bannerAdapter = getBannerAdapter(bannerAdapterClassName);
			// A null adapter and an adapter that rejects the size both end in the same
			// NETWORK_ERROR report.
			if (bannerAdapter != null
					&& bannerAdapter.hasSupportForBannerType(adDataRead
							.getAdSize())) {
				// These values are copied into final locals so the anonymous Runnable can use
				// them. This captures their values as they are now, before the adapter load is
				// posted to the UI thread.
				final IMAdMBannerAdapter adapter = bannerAdapter;
				final Activity hostActivity = activity;
				final IMNetworkUserInfo adRequest = request;
				// Do rest of the stuff on UI thread
				final AdData adData = adDataRead;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						adapter.loadBannerAd(hostActivity, adData, adRequest);
					}
				});

			} else {
				Log.debug("[InMobi]-[Monetization]",
						"Ad format is not supported by this ad network");
				// Passes null for the adapter and the view because neither exists yet. Only the
				// error code reaches the banner listener.
				onBannerAdRequestFailed(null, null,
						IMAdMAdapterErrorCode.NETWORK_ERROR);
				return;
			}
		} catch (IOException ioe) {
			Log.debug("[InMobi]-[Monetization]",
					"Adapter development halted. Cannot proceed without adapter.json. Please check file presence in assets folder",
					ioe);
			onBannerAdRequestFailed(null, null,
					IMAdMAdapterErrorCode.INTERNAL_ERROR);
		} catch (Exception exception) {
			// Any other failure ends here as INTERNAL_ERROR. That covers a missing slot or
			// dimension, a missing bannerAdapterClassName, and runtime errors from AdData.
			exception.printStackTrace();
			onBannerAdRequestFailed(null, null,
					IMAdMAdapterErrorCode.INTERNAL_ERROR);
		}

	}

	/**
	 * Mirrors getBannerAdapter, but the public constructor must take
	 * IMAdMInterstitialAdapterListener. It returns null on any failure.
	 */
	public IMAdMInterstitialAdapter getInterstitialAdapter(
			String interstitialAdapterClassName) {
		Class<?> adapterClass = null;
		Constructor<?> ctor;
		IMAdMInterstitialAdapter adapter = null;
		try {
			adapterClass = Class.forName(interstitialAdapterClassName);
			ctor = adapterClass
					.getConstructor(new Class[] { IMAdMInterstitialAdapterListener.class });
			ctor.setAccessible(true);
			Object object = ctor.newInstance(new Object[] { this });
			adapter = (IMAdMInterstitialAdapter) object;
		} catch (Exception ex) {
			Log.debug("[InMobi]-[Monetization]",
					"Failed to instantiate the adapter", ex);
		}
		return adapter;
	}

	/**
	 * Follows the same JSON lookup and error mapping as loadBanner, but reads
	 * interstitialAdapterClassName and checks hasSupportForInterstitial instead of a banner size.
	 */
	private void loadInterstitial() {
		String interstitialAdapterClassName;
		String dimension = null;
		String appId = null;
		String adSlotId = null;
		JSONObject slotJSON;
		try {
			JSONObject adapterJSON = readAdapterJson();
			slotJSON = findSlot(adapterJSON);

			interstitialAdapterClassName = adapterJSON
					.getString("interstitialAdapterClassName");
			dimension = slotJSON.getString("dimension");
			// appId and slotId are optional: a missing key leaves them null.
			try {
				appId = slotJSON.getString("appId");
			} catch (NullPointerException | JSONException e) {
			}

			try {
				adSlotId = slotJSON.getString("slotId");
			} catch (NullPointerException | JSONException mapperException) {
			}

			AdData adDataRead = new AdData();
			adDataRead.setDimension(dimension);
			adDataRead.getAdSize().setWindowManager(activity.getWindowManager());
			adDataRead.setAppId(appId);
			adDataRead.setSlotId(adSlotId);

			interstitialAdapter = getInterstitialAdapter(interstitialAdapterClassName);
			if (interstitialAdapter != null
					&& interstitialAdapter.hasSupportForInterstitial()) {
				// Unlike the banner path, the load is called directly on the thread that ran the
				// constructor and is not posted to the UI thread.
				interstitialAdapter.loadInterstitialAd(activity,
						adDataRead, request);
			} else {
				Log.debug("[InMobi]-[Monetization]",
						"Ad format is not supported by this ad network");
				onInterstitialAdRequestFailed(null,
						IMAdMAdapterErrorCode.NETWORK_ERROR);
				return;
			}
		} catch (IOException ioe) {
			Log.debug("[InMobi]-[Monetization]",
					"Adapter development halted. Cannot proceed without adapter.json. Please check file presence in assets folder",
					ioe);
			onInterstitialAdRequestFailed(null,
					IMAdMAdapterErrorCode.INTERNAL_ERROR);
		} catch (Exception exception) {
			exception.printStackTrace();
			onInterstitialAdRequestFailed(null,
					IMAdMAdapterErrorCode.INTERNAL_ERROR);
		}

	}

	/**
	 * Posts to the UI thread, so the adapter is shown later and not during this call. Calling it
	 * before a load succeeds still reaches showInterstitialAd if an adapter was created.
	 */
	public void showInterstitial() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Showing is skipped when no interstitial listener was registered or no adapter
				// loaded.
				if (interstitialListener != null && interstitialAdapter != null) {
					interstitialAdapter.showInterstitialAd();
				}
			}
		});
	}

	/**
	 * Always posts to the UI thread. The listener null check runs inside the Runnable rather than
	 * before posting.
	 */
	@Override
	public void onInterstitialAdLoaded(final IMAdMInterstitialAdapter adapter) {
		Log.debug("[InMobi]-[Monetization]", "onInterstitialAdLoaded");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (interstitialListener != null) {
					interstitialListener.onAdRequestLoaded(interstitial);
				}
			}
		});

	}

	@Override
	public void onInterstitialAdRequestFailed(
			final IMAdMInterstitialAdapter adapter,
			IMAdMAdapterErrorCode errorCode) {
		Log.debug("[InMobi]-[Monetization]", "onInterstitialAdRequestFailed "
				+ errorCode);
		// Maps adapter codes to the public error type one to one for NETWORK_ERROR, INTERNAL_ERROR
		// and INVALID_REQUEST. Every other code becomes NO_FILL. loadInterstitial also calls this
		// method directly with a null adapter.
		IMAdMError error = IMAdMError.NO_FILL;
		switch (errorCode) {
		case NETWORK_ERROR:
			error = IMAdMError.NETWORK_ERROR;
			break;
		case INTERNAL_ERROR:
			error = IMAdMError.INTERNAL_ERROR;
			break;
		case INVALID_REQUEST:
			error = IMAdMError.INVALID_REQUEST;
			break;
		default:
			error = IMAdMError.NO_FILL;
			break;
		}
		// When no listener is registered, the failure is only logged.
		if (interstitialListener != null) {
			final IMAdMError errorFinal = error;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					interstitialListener.onAdRequestFailed(interstitial,
							errorFinal);
				}
			});
		}
	}

	@Override
	public void onShowInterstitialAdScreen(final IMAdMInterstitialAdapter adapter) {
		Log.debug("[InMobi]-[Monetization]", "onShowInterstitialAdScreen ");
		// Like the other relays below, this checks the listener before posting and forwards the
		// interstitial object rather than the adapter argument.
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					interstitialListener.onShowAdScreen(interstitial);

				}
			});
		}
	}

	@Override
	public void onDismissInterstitialAdScreen(
			final IMAdMInterstitialAdapter adapter) {
		Log.debug("[InMobi]-[Monetization]", "onDismissInterstitialAdScreen");
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					interstitialListener.onDismissAdScreen(interstitial);

				}
			});
		}
	}

	@Override
	public void onLeaveApplication(final IMAdMInterstitialAdapter adapter) {
		Log.debug("[InMobi]-[Monetization]", "onLeaveApplication");
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					interstitialListener.onLeaveApplication(interstitial);
				}
			});
		}
	}

	/**
	 * Replaces the banner content on the UI thread. It first detaches the previously received view
	 * from whatever parent holds it, then records and adds the new one. This way repeated receipts
	 * leave only the latest ad attached.
	 */
	@Override
	public void onBannerAdReceived(final IMAdMBannerAdapter bannerAdapter,
			final View adView) {
		Log.debug("[InMobi]-[Monetization]", "onBannerAdReceived");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (previousAdView != null
						&& previousAdView.getParent() != null) {
					ViewGroup group = (ViewGroup) previousAdView.getParent();
					if (group != null) {
						group.removeView(previousAdView);
					}
				}
				previousAdView = adView;
				banner.addView(adView);
				// Layout params are set after addView so the new view fills the banner at full
				// width and height.
				adView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				if (bannerListener != null) {
					bannerListener.onAdRequestCompleted(banner, slotId);
				}
			}
		});
	}

	/**
	 * Also called directly from loadBanner with a null adapter and view. It maps codes the same
	 * way as the interstitial path, with unknown codes becoming NO_FILL.
	 */
	@Override
	public void onBannerAdRequestFailed(
			final IMAdMBannerAdapter bannerAdapterUntrusted,
			final View bannerAd, IMAdMAdapterErrorCode errorCode) {
		Log.debug("[InMobi]-[Monetization]", "onBannerAdRequestFailed " + errorCode);
		IMAdMError error = IMAdMError.NO_FILL;
		switch (errorCode) {
		case NETWORK_ERROR:
			error = IMAdMError.NETWORK_ERROR;
			break;
		case INTERNAL_ERROR:
			error = IMAdMError.INTERNAL_ERROR;
			break;
		case INVALID_REQUEST:
			error = IMAdMError.INVALID_REQUEST;
			break;
		default:
			error = IMAdMError.NO_FILL;
			break;
		}
		if (bannerListener != null) {
			final IMAdMError errorFinal = error;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Reads the slot from the banner when the failure is delivered, instead of
					// using the stored slotId field.
					bannerListener.onAdRequestFailed(banner, errorFinal,
							banner.getSlot());
				}
			});
		}
	}

	/**
	 * Clicks are only logged and are not forwarded to any listener.
	 */
	@Override
	public void onClick(IMAdMBannerAdapter adapter, View adElve) {
		Log.debug("[InMobi]-[Monetization]", "Click received from Ad");
	}

	@Override
	public void onShowBannerAdScreen(final IMAdMBannerAdapter adapter,
			final View adView) {
		Log.debug("[InMobi]-[Monetization]", "onShowBannerAdScreen");
		// With no banner listener registered, this event and the relays below are only logged.
		if (bannerListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerListener.onShowAdScreen(banner, slotId);
				}
			});
		}
	}

	@Override
	public void onDismissBannerAdScreen(
			final IMAdMBannerAdapter bannerAdapter, final View adView) {
		Log.debug("[InMobi]-[Monetization]", "onDismissBannerAdScreen");
		if (bannerListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerListener.onDismissAdScreen(banner, slotId);
				}
			});
		}
	}

	@Override
	public void onLeaveApplication(final IMAdMBannerAdapter bannerAdapter,
			final View adView) {
		Log.debug("[InMobi]-[Monetization]", "onLeaveApplication");
		if (bannerListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerListener.onLeaveApplication(banner, slotId);
				}
			});
		}
	}

	/**
	 * The param map is handed to the interstitial listener as the same reference, without copying.
	 */
	@Override
	public void onInterstitialInteraction(IMAdMInterstitialAdapter adapter, final Map<String, String> param) {
		Log.debug("[InMobi]-[Monetization]", "onBannerInteraction");
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					interstitialListener.onInterstitialInteraction(interstitial, param);
				}
			});
		}
	}

	/**
	 * The param map is passed to the banner listener as the same reference, together with the
	 * banner rather than the adapter.
	 */
	@Override
	public void onBannerInteraction(IMAdMBannerAdapter adapter, final Map<String, String> param) {
		Log.debug("[InMobi]-[Monetization]", "onBannerInteraction");
		if (bannerListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerListener.onBannerInteraction(banner, param);
				}
			});
		}
	}
}
