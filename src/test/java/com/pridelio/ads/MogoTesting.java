/*
 * Shared helpers for the ad tests: one MogoServer built on first use from
 * stubs/mogoserver/config.json with output under target, a wait that drives the main looper, a
 * per-key filter over the counts the server recorded, and a Listener that records interstitial
 * callbacks as strings. Tests call server first so the SDK's requests pass through it, then use
 * waitUntil until the SDK's threads have done their work, then read counts and Listener.events.
 */
package com.pridelio.ads;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pridelio.ads.adp.AdsCustomEventPlatformEnum;
import com.pridelio.ads.itl.AdsInterstitialListener;

import mogoserver.MogoServer;

import org.cocos2dx.cpp.GameStart;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in servers, a recording interstitial listener, and waiting on the SDK's threads. */
public final class MogoTesting {
    private static MogoServer server;

    private MogoTesting() {
    }

    /**
     * synchronized, so concurrent first calls build only one server; useAsProxy runs on every
     * call, not just the first.
     */
    public static synchronized MogoServer server() throws Exception {
        if (server == null) {
            server = new MogoServer(new File("stubs/mogoserver/config.json"), new File("target"));
        }
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Checked once before any sleep, so a condition that already holds returns at once;
        // otherwise up to 200 rounds of 50 ms plus idle, about 10 s, before the assertion fails.
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 200 && !holds; i++) {
            Thread.sleep(50);
            GameStart.idle(0);
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    /** The counts the server got for an app key, as "type nid/adtype" tails after the version. */
    public static List<String> counts(String appKey) throws Exception {
        List<String> counts = new ArrayList<>();
        for (String count : server().getCounts()) {
            // The slashes on both sides stop one key from matching another that contains it, e.g.
            // KEY inside /321/OTHER_KEY/.
            if (count.contains("/321/" + appKey + "/")) {
                counts.add(count);
            }
        }
        return counts;
    }

    public static class Listener implements AdsInterstitialListener {
        public final List<String> events = new ArrayList<>();
        /**
         * Adapter classes to hand back per custom platform; a platform not put here gets null.
         */
        public final EnumMap<AdsCustomEventPlatformEnum, Class> custom = new EnumMap<>(AdsCustomEventPlatformEnum.class);

        @Override
        public Class getCustomEvemtPlatformAdapterClass(AdsCustomEventPlatformEnum platform) {
            // Each lookup is recorded, so tests can see which custom platforms the configuration
            // asked for.
            events.add("custom " + platform);
            return custom.get(platform);
        }

        @Override
        public boolean onInterstitialClickCloseButton() {
            return false;
        }

        @Override
        public void onInterstitialCloseAd(boolean automatic) {
            events.add("close " + automatic);
        }

        @Override
        public View onInterstitialGetView() {
            return null;
        }

        @Override
        public boolean onInterstitialStaleDated(String name) {
            events.add("stale " + name);
            return false;
        }

        @Override
        public void onInterstitialClickAd(String name) {
            events.add("click " + name);
        }

        @Override
        public void onInterstitialRealClickAd(String name) {
            events.add("real click " + name);
        }

        @Override
        public void onShowInterstitialScreen(String name) {
            events.add("show " + name);
        }
    }
}
