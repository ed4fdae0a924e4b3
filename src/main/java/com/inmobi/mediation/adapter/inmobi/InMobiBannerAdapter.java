/*
 * Adapts IMAdView to the mediation banner adapter contract. loadBannerAd builds a view sized from
 * the request's AdData, registers this object as its listener, lets subclasses adjust the server
 * address, applies any InMobiExtras ref tag and starts the request. The view's callbacks are then
 * translated into IMAdMBannerAdapterListener calls, with SDK error codes mapped to the mediation
 * enum. Any exception during loading is reported as an INTERNAL_ERROR failure with no view.
 */
package com.inmobi.mediation.adapter.inmobi;

import android.app.Activity;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.inmobi.mediation.IMNetworkUserInfo;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class InMobiBannerAdapter implements IMAdListener, IMAdMBannerAdapter {

	private static final AdData.IMAdMSize RECTANGLE_SIZE = new AdData.IMAdMSize(300, 250);
    private static final AdData.IMAdMSize LEADERBOARD_SIZE = new AdData.IMAdMSize(728, 90);
    private static final AdData.IMAdMSize FULL_BANNER_SIZE = new AdData.IMAdMSize(468, 60);
    private static final AdData.IMAdMSize BANNER_SIZE = new AdData.IMAdMSize(320, 50);
	
	private IMAdMBannerAdapterListener listener;
	
	public InMobiBannerAdapter(IMAdMBannerAdapterListener _listener) {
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
	public boolean hasSupportForBannerType(AdData.IMAdMSize _size) {
		// Only the four constant sizes are accepted, compared with equals; any other size returns
		// false.
		if(_size.equals(BANNER_SIZE) || _size.equals(RECTANGLE_SIZE) || _size.equals(LEADERBOARD_SIZE) || _size.equals(FULL_BANNER_SIZE))
			return true;
		else
			return false;
	}
	
	/**
	 * No-op hook that the backfill subclass overrides to push its own server address into the
	 * view. loadBannerAd calls it after the listener is registered and before loadNewAd, so the
	 * address is in place when the request goes out.
	 */
	public void setAdServerUrl(IMAdView _adView) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {}

	@Override
	public void loadBannerAd(Activity _activity, AdData _data, IMNetworkUserInfo _userInfo) {
		try {
			// A null or non-numeric slot id, such as "abc", makes parseLong throw
			// NumberFormatException and leaves id at 0 instead of failing the load.
			long id = 0;
			try {
				id = Long.parseLong(_data.getSlotId());
				} catch (NumberFormatException nme) { /*ignore*/ }
			IMAdView adView = new IMAdView(_activity, getSizeCode(_data) , _data.getAppId(), id);
			adView.setIMAdListener(this);
			setAdServerUrl(adView);

			if(null != _userInfo && null != _userInfo.networkExtras(this)) {
				IMAdMNetworkExtras ex = _userInfo.networkExtras(this);
				
				// Extras are found by exact class, so this check only guards the cast; an
				// exception from setRefTagParam is ignored so the ad still loads without the ref
				// tag.
				if(ex instanceof InMobiExtras) {
					try {
						adView.setRefTagParam(((InMobiExtras) ex).getRefTagKey(), ((InMobiExtras) ex).getRefTagVal());
					} catch (Exception e) {}
				}
			}

			adView.loadNewAd(AdRequestHelper.createAdRequest(_userInfo, this));			
		}
		catch(Exception e) {
			// The view is declared inside the try block, so the failure is reported with a null
			// view.
			listener.onBannerAdRequestFailed(this, null, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
		}
	}

	// Maps the requested size to the ad unit code used by IMAdView, -1 if unsupported.
	private int getSizeCode(AdData _data) {
        AdData.IMAdMSize adSize = _data.getAdSize();
        
        if(adSize.equals(RECTANGLE_SIZE))
            return 10;
        else if(adSize.equals(LEADERBOARD_SIZE))
        	return 11;
        else if(adSize.equals(FULL_BANNER_SIZE))
        	return 12;
        else if(adSize.equals(BANNER_SIZE))
        	return 15;
        else
        	return -1;
	}
	
	@Override
	public void onAdRequestCompleted(IMAdView _adView) {
	    listener.onBannerAdReceived(this, _adView);
	}

    @Override
	public void onAdRequestFailed(IMAdView _adView, IMAdRequest.ErrorCode _errorReason) {
	    // The four known SDK codes map to the same-named mediation codes; any other code is
	    // reported as INVALID_REQUEST.
	    switch (_errorReason) {
        case INTERNAL_ERROR:
            listener.onBannerAdRequestFailed(this, _adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
            break;
        case INVALID_REQUEST:
            listener.onBannerAdRequestFailed(this, _adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
            break;
        case NETWORK_ERROR:
            listener.onBannerAdRequestFailed(this, _adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
            break;
        case NO_FILL:
            listener.onBannerAdRequestFailed(this, _adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NO_FILL);
            break;
        default:
            listener.onBannerAdRequestFailed(this, _adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
            break;
        }
	}

    @Override
	public void onDismissAdScreen(IMAdView _adView) {
        listener.onDismissBannerAdScreen(this, _adView);
	}

	@Override
	public void onLeaveApplication(IMAdView _adView) {
	    // Leaving the application is also counted as a click, reported before the leave callback;
	    // onShowAdScreen does the same, while dismissal is not reported as a click.
	    listener.onClick(this, _adView);
	    listener.onLeaveApplication(this, _adView);
	}

	@Override
	public void onShowAdScreen(IMAdView _adView) {
	    listener.onClick(this, _adView);
	    listener.onShowBannerAdScreen(this, _adView);
	}

	@Override
	public void onBannerInteraction(IMAdView _adView, Map<String, String> _params) {
        listener.onBannerInteraction(this, _params);
	}

}
