/*
 * Stores what mediation adapters need per request: a synchronized list of network extras and a
 * test-mode flag that starts false. Adapters fetch their own entry through networkExtras, which
 * matches the exact class the adapter reports.
 */
package com.inmobi.mediation;

import com.inmobi.commons.IMUserInfo;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMNetworkUserInfo {

    private List<IMAdMNetworkExtras> networkExtrasList;
    private boolean testMode;
    
    public IMNetworkUserInfo () {
    	networkExtrasList = Collections.synchronizedList(new ArrayList<IMAdMNetworkExtras>());
    	testMode = false;
    }
    
    /**
     * Returns the registered extras whose class matches the adapter's extras type, or null.
     */
    public IMAdMNetworkExtras networkExtras(IMAdMGenericAdapter adapter) {
        // Iterating a synchronized list still needs a lock on the list itself, or a concurrent add
        // or remove could break the loop.
        synchronized (networkExtrasList) {
            for (IMAdMNetworkExtras extras : networkExtrasList) {
                if (extras.getClass().equals(adapter.getAdNetworkExtrasType()))
                    return extras;
            }
        }
        return null;
    }

    public void addNetworkExtras(IMAdMNetworkExtras networkExtras) {
        // Removing first means re-adding the same extras moves it to the end rather than
        // duplicating it.
        removeNetworkExtras(networkExtras);
        networkExtrasList.add(networkExtras);
    }
    
    public void removeNetworkExtras(IMAdMNetworkExtras networkExtras) {
    	networkExtrasList.remove(networkExtras);
    }

    public IMUserInfo getUserInfo() {
    	return IMUserInfo.getInstance();
    }
    
    public boolean isTestMode() { 
        return testMode;
    }
    
    public void setTestMode(boolean test) {
    	testMode = test;
    }

}
