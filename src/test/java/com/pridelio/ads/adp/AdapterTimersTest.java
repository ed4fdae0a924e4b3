/*
 * Checks what happens when an adapter's stale-date timeout fires: the adapter is marked stale, the
 * listener hears it, and the interstitial moves on to another ration. The test starts the shared
 * test server and waits for the interstitial to create its first adapter. It then runs the timeout
 * task by hand instead of waiting for its timer.
 */
package com.pridelio.ads.adp;

import static com.pridelio.ads.MogoTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pridelio.ads.MogoTesting;
import com.pridelio.ads.itl.AdsInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterTimersTest {

    /**
     * Scans the static adapter list for the first adapter whose host reference is this exact
     * interstitial (compared by identity, not by equals). It returns null while no such adapter
     * has been created.
     */
    private static AdsAdapter requested(AdsInterstitial interstitial) {
        for (AdsAdapter each : AdsAdapter.mogoAdapterList) {
            if (each.adsMogoConfigInterfaceReference.get() == interstitial) {
                return each;
            }
        }
        return null;
    }

    @Test
    public void staleLoadedAdIsReportedAndTheNextRationRequested() throws Exception {
        MogoTesting.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsInterstitial interstitial = new AdsInterstitial(activity, "YOUR_MOGO_APP_KEY");
        MogoTesting.Listener listener = new MogoTesting.Listener();
        interstitial.setAdsInterstitialListener(listener);
        waitUntil(() -> requested(interstitial) != null);
        AdsAdapter otomod = requested(interstitial);

        new StaleDatedTimeOutTask(otomod).run();
        waitUntil(() -> requested(interstitial) != otomod && requested(interstitial) != null);
        assertTrue(otomod.isStaleDated());
        assertEquals(List.of("stale Otomod"), listener.events);
        assertEquals("Youmi", requested(interstitial).getRation().name);
    }
}
