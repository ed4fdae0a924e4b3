package com.inmobi.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;
import com.inmobi.mediation.internal.AdMediator;

/**
 * <p>
 * 
 * A class that handles the display of banner advertisements. This extends {link android.widget.RelativeLayout} 
 * and can be easily integrated within XML layouts. It can also be instantiated and added to a view.
 *
 */
public class IMAdMBanner extends RelativeLayout {
    /**
     * Reported to through getListener; may be null until setAdListener is called.
     */
    private IMAdMBannerListener listener;

    private long slot;
    private Activity activity;
    private AdMediator adMediator;
    private IMNetworkUserInfo userInfo = new IMNetworkUserInfo();
   
    /**
     *  Constructor to be used programmatically
     * 
     * @param activity
     * @param slot
     */
    public IMAdMBanner(Activity activity, long slot) {
    	super(activity);

        setup(activity, slot);
    }
    
    /**
     * Constructor to be used for layout in XML
     * 
     * @param context
     * @param attrs
     * @throws NumberFormatException
     */
    public IMAdMBanner(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The slot id is read from the un-namespaced "slotId" attribute. A missing value throws
        // NullPointerException, a blank one IllegalArgumentException, and a non-numeric one
        // NumberFormatException.
        String slotStr = attrs.getAttributeValue(null, "slotId");
        if (null == slotStr) 
        	throw new NullPointerException("Slot Id cannot be null");

        if (0 == slotStr.trim().length()) 
        	throw new IllegalArgumentException("Slot Id cannot be empty");
        
        long slotId;
        
        try {
            slotId = Long.parseLong(slotStr);
        } catch (NumberFormatException e) {
            throw e;
        }

        // The inflating context must be an Activity, or this cast throws ClassCastException.
        setup((Activity)context, slotId);
    }

    /**
     * Only the Activity is checked; any slot value is accepted. The current mediator is left
     * untouched, so a new slot applies from the next loadBannerAd.
     */
    private void setup(Activity context, long slot) {
        if (null == context) 
            throw new NullPointerException("Activity cannot be null");

        this.slot = slot;
        this.activity = context;
    }
    
    public void loadBannerAd()
    {
    	// The old mediator is stopped before it is replaced.
    	if(null != adMediator)
    		adMediator.stopBannerAds();
    	
    	adMediator = new AdMediator(activity, this, userInfo);
    }

    @Override
    protected void onAttachedToWindow() {

		Log.debug("[InMobi]-[Monetization]", "onAttachedToWindow for slot " + slot);

	    // onDetachedFromWindow stops the mediator but does not clear it. After a re-attach nothing
	    // is loaded until loadBannerAd is called again.
	    if(null == adMediator)
       		loadBannerAd();

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.debug("[InMobi]-[Monetization]", "onDetachedFromWindow for slot " + slot);

        if (null != adMediator) {
        	adMediator.stopBannerAds();
        }

        super.onDetachedFromWindow();
    }

    /**
     * An {@link IMAdMBannerListener} object which is called when events relating to the 
     * ad request occur. 
     * 
     * @param listener
     */
    public void setAdListener(IMAdMBannerListener listener) {
        this.listener = listener;
    }

    public IMAdMBannerListener getListener() {
        return listener;
    }
    
    /**
     * Set/change the slot id of this ad banner.
     * 
     * @param slot
     */
    public void setSlot(long slot) {
        // Keeps the Activity given at construction.
        setup(activity, slot);
    }

    /**
     * Returns the slot id of this ad banner.
     * 
     * @return slot id
     */
    public long getSlot() {
        return slot;
    }
    
    /**
     * Add network extras to be used with mediation. {@link AdMediator}
     * 
     * @param networkExtras
     */
	public void addNetworkExtras(IMAdMNetworkExtras networkExtras) {
        // Extras live in userInfo, which is handed to every new AdMediator, so they affect later
        // loads only.
        userInfo.addNetworkExtras(networkExtras);
    }

    public void removeNetworkExtras(IMAdMNetworkExtras networkExtras) {
        userInfo.removeNetworkExtras(networkExtras);
    }
}
