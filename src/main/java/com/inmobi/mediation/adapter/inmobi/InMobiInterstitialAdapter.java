/*
 * Adapts IMAdInterstitial to the mediation interstitial adapter contract. loadInterstitialAd
 * creates a fresh interstitial, registers this object as its listener, lets subclasses set the
 * server address and starts the request. Later SDK callbacks are forwarded to
 * IMAdMInterstitialAdapterListener without the interstitial argument. showInterstitialAd acts on
 * the most recently created interstitial, so it depends on a prior load call.
 */
package com.inmobi.mediation.adapter.inmobi;

import android.app.Activity;
import android.util.Log;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.mediation.IMNetworkUserInfo;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class InMobiInterstitialAdapter implements IMAdInterstitialListener, IMAdMInterstitialAdapter {

	private IMAdInterstitial interstitialAd;
	private IMAdMInterstitialAdapterListener listener;
	
	public InMobiInterstitialAdapter(IMAdMInterstitialAdapterListener _listener) {
		listener = _listener;
	}

	@Override
	public String adapterVersion() {
        return "4.0.0";
	}

	@Override
	public Class<? extends IMAdMNetworkExtras> getAdNetworkExtrasType() {
	    return InMobiExtras.class;
	}

	@Override
	public boolean hasSupportForInterstitial() {
		return true;
	}
	
	/**
	 * No-op hook overridden by the backfill subclass; it runs after the listener is set and before
	 * loadNewAd, so an exception here stops the request and ends in the INTERNAL_ERROR path below.
	 */
	public void setAdServerUrl(IMAdInterstitial _adInterstitial) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {}

	@Override
	public void loadInterstitialAd(Activity _activity, AdData _data, IMNetworkUserInfo _userInfo) {
		try {
			long id = 0;
			// A null or non-numeric slot id leaves id at 0 rather than aborting the load.
			try {
				id = Long.parseLong(_data.getSlotId());
			} catch (NumberFormatException nme) { /*ignore*/ }
			interstitialAd = new IMAdInterstitial(_activity, _data.getAppId(), id);
			interstitialAd.setIMAdInterstitialListener(this);
			setAdServerUrl(interstitialAd);
			
			interstitialAd.loadNewAd(AdRequestHelper.createAdRequest(_userInfo, this));
		}
		catch(Exception e) {
			// String.valueOf turns a null exception message into the text "null" for the log.
			Log.e("[InMobi]-[Monetization]", String.valueOf(e.getLocalizedMessage()));
			listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
		}
		
	}

	@Override
	public void showInterstitialAd() {		
		try {
			// An IllegalStateException from show is caught and dropped, so no failure reaches the
			// mediation listener from this call.
			interstitialAd.show();
		} catch (IllegalStateException duh) { /*ignore*/ }
	}

	@Override
	public void onAdRequestFailed(IMAdInterstitial _interstitial, IMAdRequest.ErrorCode _errorReason) {
		// Same mapping as the banner adapter: the four SDK codes pass through under the same names
		// and anything else becomes INVALID_REQUEST.
		switch (_errorReason) {
		case INTERNAL_ERROR:
			listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
			break;
		case INVALID_REQUEST:
			listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
			break;
		case NETWORK_ERROR:
			listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
			break;
		case NO_FILL:
			listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NO_FILL);
			break;
		default:
			listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
			break;
		}
	}

	@Override
	public void onAdRequestLoaded(IMAdInterstitial _interstitial) {
		listener.onInterstitialAdLoaded(this);
	}

	@Override
	public void onDismissAdScreen(IMAdInterstitial _interstitial) {
		listener.onDismissInterstitialAdScreen(this);
	}

	@Override
	public void onLeaveApplication(IMAdInterstitial _interstitial) {
		// Unlike the banner adapter, leaving the application is not also reported as a click.
		listener.onLeaveApplication(this);
	}

	@Override
	public void onShowAdScreen(IMAdInterstitial _interstitial) {
		listener.onShowInterstitialAdScreen(this);
	}

	@Override
	public void onInterstitialInteraction(IMAdInterstitial _interstitial, Map<String, String> _params) {
		listener.onInterstitialInteraction(this, _params);
	}

}
