/*
 * Robolectric tests of AdsInterstitialManager and AdsInterstitial against the MogoServer that
 * MogoTesting.server sets as proxy, which records the count URLs the SDK sends. Each test waits on
 * the SDK's threads with waitUntil, then checks the listener's recorded events and the count URLs.
 * requested finds a requested ration by scanning AdsAdapter.mogoAdapterList for an adapter of the
 * given class whose back reference is the interstitial. The tests cover weighted order and
 * counting, falling past failing rations, configurations without weight, the video slot, and
 * per-key instance bookkeeping.
 */
package com.pridelio.ads;

import static com.pridelio.ads.MogoTesting.counts;
import static com.pridelio.ads.MogoTesting.waitUntil;
import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.adp.AdsCustomEventPlatformEnum;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.itl.AdsInterstitial;
import com.pridelio.ads.itl.AdsInterstitialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialManagerTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        MogoTesting.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Whether the interstitial has an adapter of that class requested. */
    static boolean requested(AdsInterstitial interstitial, String adapter) {
        // The list holds adapters of all interstitials, so the reference check keeps another
        // interstitial's adapter of the same class from matching.
        for (AdsAdapter each : AdsAdapter.mogoAdapterList) {
            if (each.getClass().getSimpleName().equals(adapter)
                    && each.adsMogoConfigInterfaceReference.get() == interstitial) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void defaultInterstitialShowsRationsByWeightAndCountsThem() throws Exception {
        // The activity and default key are set before initDefaultInterstitial, which builds the
        // default interstitial.
        AdsInterstitialManager.setInitActivity(activity);
        AdsInterstitialManager.setDefaultInitAppKey("YOUR_MOGO_APP_KEY");
        AdsInterstitialManager manager = AdsInterstitialManager.shareInstance();
        manager.initDefaultInterstitial();
        MogoTesting.Listener listener = new MogoTesting.Listener();
        AdsInterstitial interstitial = manager.defaultInterstitial();
        interstitial.setAdsInterstitialListener(listener);
        List<Boolean> waiting = new ArrayList<>();
        // Records each state the listener reports; across show and cancel the check below expects
        // true, then false twice.
        interstitial.setAdsInterstitialStateListener(waiting::add);
        // Once the Otomod adapter exists, the first ration has been requested, so show has an ad
        // to display.
        waitUntil(() -> requested(interstitial, "OtomodInterstitialAdapter"));

        manager.defaultInterstitialShow(true);
        waitUntil(() -> listener.events.contains("show Otomod"));
        // The popup is still found and clicked after the cancel below, so the cancel does not
        // remove an ad already on screen.
        manager.defaultInterstitialCancel();
        assertEquals(List.of(true, false, false), waiting);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The popup is dismissed by hand, which the listener reports as close with false.
        popup.dismiss();
        idle(0);
        // The click comes as a real click before the click, and the close is not automatic.
        assertEquals(List.of("show Otomod", "real click Otomod", "click Otomod", "close false"), listener.events);

        // the next ration follows insc (2) seconds later
        waitUntil(() -> requested(interstitial, "YoumiInterstitialAdapter"));
        // Shows the second ration, which is requested only after the delay named above.
        manager.defaultInterstitialShow(true);
        waitUntil(() -> listener.events.contains("show Youmi"));
        // The last event is a close that comes after show Youmi, so the Youmi ad has closed as
        // well, again not automatically.
        assertEquals("close false", listener.events.get(listener.events.size() - 1));

        // Waiting for exactly seven counts for this key makes sure that all the counts checked
        // below have arrived.
        waitUntil(() -> {
            try {
                // counts throws checked exceptions, which a BooleanSupplier cannot, so they are
                // rethrown as AssertionError.
                return counts("YOUR_MOGO_APP_KEY").size() == 7;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The Otomod ration's nid, as it appears in the count paths.
        String otomod = "0a1b2c3d4e5f60718293a4b5c6d7e8f9";
        List<String> counts = counts("YOUR_MOGO_APP_KEY");
        // The chnc, imp and clk paths carry the nid, network type 104 and ad type 6, while req
        // carries the ad type, then nid_type pairs, then 0.
        assertTrue(counts.toString(), counts.stream().anyMatch(c -> c.startsWith(
                "ins.adsmogo.com/ins/chnc/321/YOUR_MOGO_APP_KEY/official/" + otomod + "/104/6?")));
        assertTrue(counts.toString(), counts.stream().anyMatch(c -> c.startsWith(
                "ins.adsmogo.com/ins/req/321/YOUR_MOGO_APP_KEY/official/6/" + otomod + "_104/0?")));
        assertTrue(counts.toString(), counts.stream().anyMatch(c -> c.startsWith(
                "ins.adsmogo.com/ins/imp/321/YOUR_MOGO_APP_KEY/official/" + otomod + "/104/6?")));
        assertTrue(counts.toString(), counts.stream().anyMatch(c -> c.startsWith(
                "ins.adsmogo.com/ins/clk/321/YOUR_MOGO_APP_KEY/official/" + otomod + "/104/6?")));
    }

    @Test
    public void failingMissingOrSilentRationsFallToTheNext() throws Exception {
        AdsInterstitialManager.setInitActivity(activity);
        AdsInterstitial interstitial = AdsInterstitialManager.shareInstance().adsMogoInterstitialByAppKey("FALLBACK_APP_KEY");
        MogoTesting.Listener listener = new MogoTesting.Listener();
        // Custom platform 1 is mapped to OwnAdapters.Silent; any platform not put here resolves to
        // null.
        listener.custom.put(AdsCustomEventPlatformEnum.AdsCustomEventPlatform_1, OwnAdapters.Silent.class);
        interstitial.setAdsInterstitialListener(listener);
        // AdMob has no adapter here, Youmi's key lacks its secret, the custom one times out
        waitUntil(() -> requested(interstitial, "OtomodInterstitialAdapter"));
        // Before show, the only event is the custom adapter lookup; the rations that fail raise no
        // listener events.
        assertEquals(List.of("custom AdsCustomEventPlatform_1"), listener.events);

        interstitial.interstitialShow(true);
        // The s2s Otomod ration is the one shown, after the rations before it have fallen through.
        waitUntil(() -> listener.events.contains("show Otomod s2s"));
        // the request count names each network tried; the s2s ration 1104 under its network's type
        waitUntil(() -> {
            try {
                // Each tried ration appears as nid_type followed by a comma; the s2s ration's type
                // 1104 is written as 104, that is, 1104 minus the 1000 added for s2s.
                return counts("FALLBACK_APP_KEY").stream().anyMatch(c -> c.contains("/ins/req/321/FALLBACK_APP_KEY/official/6/"
                        + "22222222222222222222222222222222_24,33333333333333333333333333333333_81,"
                        + "44444444444444444444444444444444_104,"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void noWeightedRationsRequestNothing() throws Exception {
        AdsInterstitialManager.setInitActivity(activity);
        AdsInterstitial interstitial = AdsInterstitialManager.shareInstance().adsMogoInterstitialByAppKey("UNWEIGHTED_APP_KEY");
        MogoTesting.Listener listener = new MogoTesting.Listener();
        interstitial.setAdsInterstitialListener(listener);
        // The configuration has loaded once the config center exists; the sleep and idle then give
        // any request time to happen before the checks.
        waitUntil(() -> interstitial.getAdsConfigCenter() != null);
        Thread.sleep(500);
        idle(0);
        interstitial.interstitialShow(true);
        // Nothing is shown and no event fires, not even a custom adapter lookup, and no count
        // reaches the server.
        assertEquals(List.of(), listener.events);
        assertEquals(List.of(), counts("UNWEIGHTED_APP_KEY"));
    }

    @Test
    public void videoSlotPlaysTheOwnVideoInItsContainer() throws Exception {
        // The video slot draws into this container, which is set through setInitVideoViewGroup
        // before the video instance is made.
        FrameLayout container = new FrameLayout(activity);
        AdsInterstitialManager.setInitActivity(activity);
        AdsInterstitialManager.setInitVideoViewGroup(container);
        AdsInterstitial video = AdsInterstitialManager.shareInstance().adsMogoVideoByAppKey("YOUR_MOGO_VIDEO_APP_KEY");
        MogoTesting.Listener listener = new MogoTesting.Listener();
        listener.custom.put(AdsCustomEventPlatformEnum.AdsCustomEventPlatform_2, OwnAdapters.Video.class);
        video.setAdsInterstitialListener(listener);
        // The custom adapter mapped to platform 2 has the class name Video, so this waits until it
        // has been requested for this slot.
        waitUntil(() -> requested(video, "Video"));
        idle(0);

        video.interstitialShow(true);
        idle(0);
        // The video view is added to the container on show, and closeAdsInterstitial removes it
        // again.
        assertEquals(1, container.getChildCount());
        video.closeAdsInterstitial();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("custom AdsCustomEventPlatform_2", "show Own video", "close false"), listener.events);
        waitUntil(() -> {
            try {
                // The video's impression count carries the nid, network type 82 and ad type 11.
                return counts("YOUR_MOGO_VIDEO_APP_KEY").stream().anyMatch(c -> c.contains(
                        "/ins/imp/321/YOUR_MOGO_VIDEO_APP_KEY/official/66666666666666666666666666666666/82/11?"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void managerKeepsOneInstanceAndVideoPerAppKeyUntilRemoved() throws Exception {
        AdsInterstitialManager manager = AdsInterstitialManager.shareInstance();
        AdsInterstitialManager.setInitActivity(activity);
        AdsInterstitialManager.setInitVideoViewGroup(new FrameLayout(activity));
        AdsInterstitial interstitial = manager.adsMogoInterstitialByAppKey("UNWEIGHTED_APP_KEY");
        // Instances are kept per app key, so a second request for the same key returns the same
        // interstitial.
        assertSame(interstitial, manager.adsMogoInterstitialByAppKey("UNWEIGHTED_APP_KEY"));
        AdsInterstitialManager.setDefaultInitAppKey("YOUR_MOGO_APP_KEY");
        // Only the last default key counts, so the default interstitial is the one already made
        // for UNWEIGHTED_APP_KEY.
        AdsInterstitialManager.setDefaultInitAppKey("UNWEIGHTED_APP_KEY");
        assertSame(interstitial, manager.defaultInterstitial());
        assertTrue(manager.containInterstitiaByAppKey("UNWEIGHTED_APP_KEY"));
        // Interstitials and videos are tracked apart: making the interstitial adds no video for
        // the key.
        assertFalse(manager.containVideoByAppKey("UNWEIGHTED_APP_KEY"));
        manager.adsMogoVideoByAppKey("UNWEIGHTED_APP_KEY");
        assertTrue(manager.containVideoByAppKey("UNWEIGHTED_APP_KEY"));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // changeCurrentActivity replaces the activity the interstitial holds through its
        // reference.
        interstitial.changeCurrentActivity(other);
        assertSame(other, interstitial.getActivityReference().get());

        // Waits until a configuration is cached, so that clear has something to empty.
        waitUntil(() -> !AdsConfigCenter.cache.isEmpty());
        // clear empties the static config cache and the shared adapter list.
        AdsInterstitial.clear();
        assertTrue(AdsConfigCenter.cache.isEmpty());
        assertTrue(AdsAdapter.mogoAdapterList.isEmpty());

        // Videos and interstitials are removed by key, each from its own table.
        manager.removeVideoInstanceByAppKey("UNWEIGHTED_APP_KEY");
        assertFalse(manager.containVideoByAppKey("UNWEIGHTED_APP_KEY"));
        manager.removeInterstitialInstanceByAppKey("UNWEIGHTED_APP_KEY");
        assertFalse(manager.containInterstitiaByAppKey("UNWEIGHTED_APP_KEY"));
    }
}
