/*
 * Exercises AdsWebView, the screen that opens an ad's landing page or plays an interstitial video,
 * under Robolectric. Web pages are launched with a link, a click key that matches an adapter put
 * into AdsAdapterRegistry, and download extras. Those tests check the toolbar buttons,
 * page-complete reporting, hand-off of special links, the back key and downloads. Video screens
 * are launched with an S2sEntity and a send-count key that matches an adapter in
 * InterstitialCache; those tests check the close button, focus handling and the cache path. The
 * inner Adapter records its callbacks into events, so tests can assert their order and count.
 */
package com.pridelio.ads.av;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.controller.AdsAdapterRegistry;
import com.pridelio.ads.encryption.MD5;
import com.pridelio.ads.itl.InterstitialCache;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.model.obj.S2sEntity;
import com.pridelio.ads.splash.AdsSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsWebViewTest {
    /**
     * Fixed landing URL that the tests compare against loaded URLs, share text and
     * shouldOverrideUrlLoading results.
     */
    private static final String LINK = "http://ads.example.com/landing";
    /**
     * Written by the inner Adapter and by the splash listener. JUnit builds a new test instance
     * for each method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /** The ad's adapter, waiting on the screen. */
    private class Adapter extends AdsAdapter {
        /**
         * Has no host: the super call passes null. The tests only read what the overridden
         * callbacks below record.
         */
        Adapter() {
            super(null, new Ration());
        }

        @Override
        public void onPageComplete() {
            events.add("page complete");
        }

        @Override
        public void onInterstitialVideoSendResult(boolean started) {
            events.add("video " + started);
        }

        @Override
        public void onInterstitialVideoSendCloseed() {
            events.add("video closed");
        }

        @Override
        public void handle() {
        }

        @Override
        public Ration click() {
            return null;
        }

        @Override
        public void finish() {
        }
    }

    /**
     * Starts a web-page screen with the link and the click key "click-1". It also sets the durl,
     * rurl, iurl and pkg extras, of which the download test reads pkg and durl back. The splash
     * flag selects the isSplash behaviour.
     */
    private static ActivityController<AdsWebView> page(String link, boolean splash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsWebView.class)
                .putExtra("link", link).putExtra("sendClickSingleton", "click-1").putExtra("isSplash", splash)
                .putExtra("durl", "http://d").putExtra("rurl", "http://r").putExtra("iurl", "http://i")
                .putExtra("pkg", "com.example.game");
        return Robolectric.buildActivity(AdsWebView.class, intent).setup();
    }

    /**
     * A down event followed by an up event at (0,0) counts as a tap. This runs the button's click
     * handling through the touch path.
     */
    private static void press(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void webPageLoadsAboveTheBarAndItsButtonsWork() {
        AdsAdapterRegistry.getAdapterMap().put("click-1", new Adapter());
        AdsWebView page = page(LINK, false).get();
        // The web view is laid out above the view with id 51, the bar that holds the buttons.
        assertEquals(LINK, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(51, ((RelativeLayout.LayoutParams) page.webView.getLayoutParams()).getRule(RelativeLayout.ABOVE));

        // Enabling back navigation makes the back button live for the press below.
        shadowOf(page.webView).setCanGoBack(true);
        WebViewClient client = page.webView.getWebViewClient();
        client.onPageStarted(page.webView, LINK, null);
        client.onPageFinished(page.webView, LINK);
        // After two finishes, events still holds a single entry, so page completion is reported
        // once.
        client.onPageFinished(page.webView, LINK);
        assertEquals(List.of("page complete"), events);
        press(page.backButton);
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        // Id 3 marks the refresh state; showLoadingState switches it to 6. Pressing the button in
        // the refresh state reloads the page exactly once.
        press(page.refreshButton);
        assertEquals(3, page.refreshButton.getId());
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        // View 4 shares the link through a chooser whose inner intent carries it as EXTRA_TEXT.
        // View 5 closes the screen.
        press(page.findViewById(4));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        press(page.findViewById(5));
        assertTrue(page.isFinishing());
    }

    @Test
    public void greyButtonsAreNotPressableAndStopEndsLoading() {
        AdsWebView page = page(LINK, false).get();
        // In the loading state the button has id 6, and pressing it returns the id to 3.
        page.showLoadingState();
        assertEquals(6, page.refreshButton.getId());
        press(page.refreshButton);
        assertEquals(3, page.refreshButton.getId());
        // A fresh shadow web view can go neither back nor forward, so both presses must lead to no
        // goBack or goForward call.
        press(page.backButton);
        press(page.nextButton);
        assertEquals(0, shadowOf(page.webView).getGoBackInvocations());
        assertEquals(0, shadowOf(page.webView).getGoForwardInvocations());
    }

    @Test
    public void pageCompletionIsReportedAfterTwoSecondsWithoutLoading() throws Exception {
        AdsAdapterRegistry.getAdapterMap().put("click-1", new Adapter());
        // Nothing finishes the page here. The 2.5 s real sleep passes the two-second mark named by
        // the test, and idle(0) is called before the check. Reporting completion also removes the
        // click key from the registry.
        page(LINK, false);
        Thread.sleep(2500);
        idle(0);
        assertEquals(List.of("page complete"), events);
        assertFalse(AdsAdapterRegistry.getAdapterMap().containsKey("click-1"));
    }

    @Test
    public void specialLinksAreHandedOffAndTheScreenFinishes() {
        // A tel: link opens the dialer and finishes the screen.
        AdsWebView dial = page("tel:10086", false).get();
        assertEquals(Intent.ACTION_DIAL, shadowOf(dial).getNextStartedActivity().getAction());
        assertTrue(dial.isFinishing());

        // Nothing handles market: links under Robolectric, so the screen only shows the toast and
        // finishes.
        AdsWebView market = page("market://details?id=com.example.game", false).get();
        assertEquals("无可用市场", ShadowToast.getTextOfLatestToast());
        assertTrue(market.isFinishing());

        // The suffix check ignores case (.MP3 still matches) and hands media to a player by MIME
        // type. A splash screen hands off the same way but stays open.
        AdsWebView audio = page("http://ads.example.com/a.MP3", false).get();
        assertEquals("audio/*", shadowOf(audio).getNextStartedActivity().getType());
        AdsWebView video = page("http://ads.example.com/a.mp4", true).get();
        assertEquals("video/*", shadowOf(video).getNextStartedActivity().getType());
        // a splash page stays
        assertFalse(video.isFinishing());

        AdsWebView page = page(LINK, false).get();
        // Inside a loaded page, tel: is intercepted (true) and closes the screen. An ordinary http
        // link returns false, so the web view loads it itself.
        assertTrue(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:10086"));
        assertTrue(page.isFinishing());
        assertFalse(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, LINK + "/next"));
    }

    @Test
    public void backKeyOnASplashPageClosesTheSplash() {
        // splashListener is static, so the test sets it for both screens and clears it at the end.
        // Only the splash screen's back key reaches it, yet both screens finish.
        AdsSplash.splashListener = () -> events.add("splash closed");
        AdsWebView splash = page(LINK, true).get();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AdsWebView page = page(LINK, false).get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("splash closed"), events);
        assertTrue(splash.isFinishing());
        assertTrue(page.isFinishing());
        AdsSplash.splashListener = null;
    }

    @Test
    public void downloadInThePageGoesToTheDownloader() {
        AdsWebView page = page(LINK, false).get();
        // A download started inside the page goes to a service. Its title is the last path segment
        // of the URL, and it carries the pkg and durl extras from the launching intent.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(
                "http://ads.example.com/game.apk", "agent", null, "application/vnd.android.package-archive", 100);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://ads.example.com/game.apk", download.getStringExtra("mogo_link"));
        assertEquals("game.apk", download.getStringExtra("mogo_title"));
        assertEquals("com.example.game", download.getStringExtra("pkg"));
        assertEquals("http://d", download.getStringExtra("durl"));
    }

    /**
     * Starts a video screen with isItl set, the S2sEntity, and the send-count key that is matched
     * against InterstitialCache.
     */
    private ActivityController<AdsWebView> video(S2sEntity entity, String sendCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsWebView.class)
                .putExtra("isItl", true).putExtra("s2s", entity).putExtra("adsMogoInterstitialSendCount", sendCount);
        return Robolectric.buildActivity(AdsWebView.class, intent).setup();
    }

    @Test
    public void videoPlaysClosableWithTheCachedFileAndForgetsItsEntry() throws IOException {
        // The adapter under send-1 is the one that receives the close callback checked at the end.
        InterstitialCache.getCacheMap().put("send-1", new Adapter());
        // a server that never answers keeps the cache download pending
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/ad.mp4";
            ActivityController<AdsWebView> controller = video(new S2sEntity(url, 1, "mp4"), "send-1");
            AdsWebView video = controller.get();
            // The player streams the remote URL while the local copy is fetched. The cache path is
            // the MOGO_VIDEO folder plus the MD5 of the URL and the entity's extension.
            assertEquals(url, shadowOf(video.videoView).getVideoURIString());
            assertEquals("/sdcard/MOGO_VIDEO/" + MD5.MD5Encode(url) + ".mp4", video.videoPath);
            assertNotNull(video.closeButton);

            // Once the player reports it is prepared, the overlay text and the close button
            // appear.
            shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
            assertEquals(View.VISIBLE, video.overlayText.getVisibility());
            assertEquals(View.VISIBLE, video.closeButton.getVisibility());
            // Back is consumed (true) and the screen stays open, so only the close button ends the
            // video.
            assertTrue(video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(video.isFinishing());

            video.closeButton.performClick();
            assertTrue(video.isFinishing());
            // Destroying the activity removes send-1 from InterstitialCache. The close callback is
            // the last event recorded.
            controller.pause().stop().destroy();
            assertFalse(InterstitialCache.getCacheMap().containsKey("send-1"));
        }
        assertEquals("video closed", events.get(events.size() - 1));
    }

    @Test
    public void videoWithoutEntityOrKeyFinishesAtOnce() {
        // A null entity or an empty send-count key makes the screen finish during setup.
        assertTrue(video(null, "send-1").get().isFinishing());
        assertTrue(video(new S2sEntity("http://ads.example.com/ad.mp4", 0, ""), "").get().isFinishing());
    }

    @Test
    public void videoResumesWhereFocusWasLost() {
        AdsWebView video = video(new S2sEntity("http://ads.example.com/ad.mp4", 0, ""), "send-2").get();
        // With this entity the screen has no cache path and no close button.
        assertEquals("", video.videoPath);
        assertNull(video.closeButton);
        // Gaining focus before any loss of focus restarts nothing.
        video.onWindowFocusChanged(true);
        // focus never lost yet: nothing restarts
        assertFalse(shadowOf(video.videoView).getCurrentVideoState() == ShadowVideoView.START);

        video.videoView.seekTo(4000);
        // Losing focus hides the overlay and keeps the position, 4000 ms here. The seek to 0 then
        // shows that regaining focus seeks back to 4000 and starts playback.
        video.onWindowFocusChanged(false);
        assertEquals(View.GONE, video.overlayText.getVisibility());
        video.videoView.seekTo(0);
        video.onWindowFocusChanged(true);
        assertEquals(4000, video.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
        assertEquals(View.VISIBLE, video.overlayText.getVisibility());
        // A second gain with no loss in between leaves the position at 7000, so the kept position
        // is applied only after a loss.
        video.videoView.seekTo(7000);
        video.onWindowFocusChanged(true);
        assertEquals(7000, video.videoView.getCurrentPosition());
    }

    @Test
    public void videoCacheStaysInsideItsFolder() {
        // With an extension holding ../ segments, videoPath stays empty and the player uses the
        // remote URL as given.
        AdsWebView video = video(new S2sEntity("http://ads.example.com/ad.mp4", 0, "mp4/../../../etc/ad"), "send-3").get();
        assertEquals("", video.videoPath);
        assertEquals("http://ads.example.com/ad.mp4", shadowOf(video.videoView).getVideoURIString());
    }
}
