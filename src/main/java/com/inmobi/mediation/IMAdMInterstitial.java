package com.inmobi.mediation;

import android.app.Activity;

import com.inmobi.mediation.adapters.IMAdMNetworkExtras;
import com.inmobi.mediation.internal.AdMediator;

/**
 * 
 * A class that handles the display of an interstitial full screen advertisement. 
 * 
 *
 */
public class IMAdMInterstitial {
    private IMAdMInterstitialListener listener;

    private long slot;
    private Activity activity;
    private AdMediator adMediator;
    private IMNetworkUserInfo userInfo = new IMNetworkUserInfo();

    /**
     * Constructor for instantiating an instance of interstitial
     * 
     * @param activity
     * @param slot
     */
    public IMAdMInterstitial(Activity activity, long slot) {
        // Throws NullPointerException for a null Activity; the slot is not checked.
        setup(activity, slot);
    }

    private void setup(Activity context, long slot) {
        if (null == context) 
            throw new NullPointerException("Activity cannot be null");

        this.slot = slot;
        this.activity = context;
    }
    
    /**
     * Set/change the slot id of this interstitial.
     * 
     * @param slot
     */
    public void setSlot(long slot) {
        // Takes effect on the next loadInterstitialAd, not on an interstitial already loaded.
        setup(activity, slot);
    }

    /**
     * Returns the slot id of this interstitial.
     * 
     * @return slot id
     */
    public long getSlot() {
        return slot;
    }
    
    /**
     * Call this method to load an ad. If results are fetched successfully, the
     * `{@link IMAdMInterstitialListener}` will be notified whereas on failure the listener
     * is informed of that as well.
     * 
     * @throws IllegalStateException
     */
    public void loadInterstitialAd() throws IllegalStateException {
    	// Each call builds a new mediator and drops the reference to the previous one without
    	// stopping it.
    	synchronized (this) {
			adMediator = new AdMediator(activity, this, userInfo);
		}
    }
    
    /**
     * Call this method to show a loaded interstitial ad.
     * 
     * @throws IllegalStateException
     */
    public void showInterstitialAd() throws IllegalStateException {
    	// Must follow loadInterstitialAd. Before that adMediator is null and this throws
    	// NullPointerException.
    	adMediator.showInterstitial();
    }
    
    /**
     * The listener to receive callbacks related to the mediation request.
     * 
     * @param listener
     */
    public void setAdListener(IMAdMInterstitialListener listener) {
        this.listener = listener;
    }

    public IMAdMInterstitialListener getListener() {
        return listener;
    }

    /**
     * Add network extras to be used with mediation. {@link AdMediator}
     * 
     * @param networkExtras
     */
	public void addNetworkExtras(IMAdMNetworkExtras networkExtras) {
        userInfo.addNetworkExtras(networkExtras);
    }

    public void removeNetworkExtras(IMAdMNetworkExtras networkExtras) {
        userInfo.removeNetworkExtras(networkExtras);
    }
}
