/*
 * Runs InterstitialInfoTask by hand, once before and once after the host activity finishes. The
 * static AdsConfigCenter.cache shows whether the configuration was fetched again.
 */
package com.pridelio.ads.itl;

import static com.pridelio.ads.MogoTesting.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pridelio.ads.MogoTesting;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialInfoTaskTest {

    @Test
    public void configurationIsRefreshedOnlyWhileTheActivityLives() throws Exception {
        MogoTesting.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsInterstitial interstitial = new AdsInterstitial(activity, "UNWEIGHTED_APP_KEY");
        waitUntil(() -> interstitial.getAdsConfigCenter() != null);

        // Clearing the cache after the first configuration arrives means only the task's run can
        // refill it.
        AdsConfigCenter.cache.clear();
        new InterstitialInfoTask(interstitial).run();
        assertTrue(AdsConfigCenter.cache.containsKey("UNWEIGHTED_APP_KEY"));

        // Once the activity is finishing, the task must leave the cache empty.
        activity.finish();
        AdsConfigCenter.cache.clear();
        new InterstitialInfoTask(interstitial).run();
        assertFalse(AdsConfigCenter.cache.containsKey("UNWEIGHTED_APP_KEY"));
    }
}
