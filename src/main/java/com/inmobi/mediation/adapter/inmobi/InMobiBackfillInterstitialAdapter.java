/*
 * Interstitial counterpart of the backfill banner adapter: it keeps a server address string and,
 * during the inherited load, injects it into the new IMAdInterstitial through reflection. If no
 * address was set, or the interstitial is null, it throws IllegalArgumentException, which the
 * inherited load catches, logs and reports as INTERNAL_ERROR.
 */
package com.inmobi.mediation.adapter.inmobi;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;
import com.inmobi.mediation.internal.abstraction.IInternalAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InMobiBackfillInterstitialAdapter extends InMobiInterstitialAdapter implements IInternalAdapter {

    private String adServerUrl;
	
	public InMobiBackfillInterstitialAdapter(IMAdMInterstitialAdapterListener _listener) {
		super(_listener);
	}

	@Override
	public void setAdServerUrl(IMAdInterstitial _adInterstitial) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        if(null != adServerUrl && null != _adInterstitial) {
            // Looks up a setter declared on the interstitial's own runtime class; setAccessible
            // allows calling it even if it is not public.
            Method setterMethod = _adInterstitial.getClass().getDeclaredMethod("setAdServerUrl", String.class);
            setterMethod.setAccessible(true);
            setterMethod.invoke(_adInterstitial, adServerUrl);
        }
        else
        	throw new IllegalArgumentException("BackfillInterstitialAdapter URL was not set");
	}

	@Override
	public void setAdServerUrl(String _url) {
	    adServerUrl = _url;		
	}
}
