/*
 * Drives AdsAdapterFactory.createAdapter through one interstitial whose config center is replaced
 * before each call. This lets the ad type, the ration type and the S2S flag vary independently.
 * The cases cover a named network adapter, unknown types, the S2S range check, and custom event
 * platform types resolved through the classes registered on the listener. A null result is the
 * factory's answer when no adapter fits.
 */
package com.pridelio.ads.adp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pridelio.ads.MogoTesting;
import com.pridelio.ads.OwnAdapters;
import com.pridelio.ads.adp.sdk.YoumiInterstitialAdapter;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.itl.AdsInterstitial;
import com.pridelio.ads.model.obj.Ration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAdapterFactoryTest {
    private AdsInterstitial interstitial;
    private final MogoTesting.Listener listener = new MogoTesting.Listener();

    @Before
    public void host() throws Exception {
        MogoTesting.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitial = new AdsInterstitial(activity, "NO_SUCH_APP_KEY");
        interstitial.setAdsInterstitialListener(listener);
    }

    /**
     * Assigning configCenter directly lets each call pick the slot type without building a new
     * interstitial. The ration is bare apart from type and isS2s.
     */
    private AdsAdapter create(int adType, int type, boolean s2s) {
        interstitial.configCenter = new AdsConfigCenter("NO_SUCH_APP_KEY", adType, true, null);
        Ration ration = new Ration();
        ration.type = type;
        ration.isS2s = s2s;
        return AdsAdapterFactory.createAdapter(interstitial, ration, false);
    }

    @Test
    public void interstitialSlotBuildsTheNamedAdapter() {
        AdsAdapter youmi = create(128, 24, false);
        assertTrue(youmi instanceof YoumiInterstitialAdapter);
        // Youmi's flag is 0: it does not load before the show
        assertFalse(youmi.isSupportLoad());
        assertNull(create(128, 1, false));
        // no video adapter for Youmi
        assertNull(create(8, 24, false));
    }

    @Test
    public void s2sRationsBelow1500UseTheirNetworksAdapter() {
        assertTrue(create(128, 1024, true) instanceof YoumiInterstitialAdapter);
        // An S2S ration of type 1500 gets no adapter while type 1024 gets Youmi's, so the S2S
        // mapping stops below 1500. A non-S2S ration of type 1024 has no adapter of its own.
        assertNull(create(128, 1500, true));
        assertNull(create(128, 1024, false));
    }

    @Test
    public void customEventPlatformTypesAskTheListenerInEnumOrder() {
        // Only platform 2 has a class registered. So types 81 and 83 come back null while 82
        // builds Video, yet each of the three records an ask in the listener's events.
        listener.custom.put(AdsCustomEventPlatformEnum.AdsCustomEventPlatform_2, OwnAdapters.Video.class);
        assertNull(create(128, 81, false));
        assertTrue(create(8, 82, false) instanceof OwnAdapters.Video);
        assertNull(create(128, 83, false));
        assertEquals(List.of("custom AdsCustomEventPlatform_1", "custom AdsCustomEventPlatform_2",
                "custom AdsCustomEventPlatform_3"), listener.events);
    }
}
