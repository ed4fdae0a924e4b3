/*
 * Banner adapter that reuses the parent's loading path but points each new IMAdView at a
 * caller-supplied server address before the request starts. setAdServerUrl(String) must be called
 * before loading; otherwise the view-level setter throws and the load is reported as
 * INTERNAL_ERROR.
 */
package com.inmobi.mediation.adapter.inmobi;

import com.inmobi.androidsdk.IMAdView;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.internal.abstraction.IInternalAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InMobiBackfillBannerAdapter extends InMobiBannerAdapter implements IInternalAdapter {

    private String adServerUrl;
	
	public InMobiBackfillBannerAdapter(IMAdMBannerAdapterListener _listener) {
		super(_listener);
	}

	@Override
	public void setAdServerUrl(IMAdView _adView) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		
	    if(null != adServerUrl && null != _adView) {
	        // getDeclaredMethod searches only the view's runtime class, and setAccessible lets a
	        // non-public setter be invoked.
	        Method setterMethod = _adView.getClass().getDeclaredMethod("setAdServerUrl", String.class);
	        setterMethod.setAccessible(true);
	        setterMethod.invoke(_adView, adServerUrl);
        }
	    else
	    	throw new IllegalArgumentException("BackfillAdapter URL was not set");
	}

	@Override
	public void setAdServerUrl(String _url) {
	    adServerUrl = _url;		
	}
}
