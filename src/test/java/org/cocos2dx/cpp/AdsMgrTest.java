/*
 * Starts the game through GameStart, which resets the static ad state, and tests the Pangle-backed
 * ads through AdsMgr and OpenAdsMgr. The ads covered are the banner in AppActivity._layout, the
 * interstitial and reward-video dialogs, the splash, the draw-feed ad and the fixed answers. Time
 * is driven with idle, using the stub's cache, play and splash durations. Video closes reach the
 * C++ side through ShadowAdsMgr as "thread:completed".
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.cocos2dx.cpp.GameStart.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldalin.OpenAdsMgr;
import com.pridelio.platform.AdsMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdsMgr.class)
public class AdsMgrTest {

    /**
     * Blocks for up to 5 seconds for the close answer and returns null on timeout.
     */
    private static String nextClose() throws InterruptedException {
        return ShadowAdsMgr.closed.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void gameStartPreloadsBannerAndVideo() {
        startGame();
        // The stub reports a reward video as cached only after CACHE_MILLIS, so it is not ready
        // right after start.
        assertFalse(AdsMgr.isVideoReady("main"));

        idle(TTAdNative.CACHE_MILLIS);
        assertTrue(AdsMgr.isVideoReady("main"));
        AdsMgr.showBanner(true, "main");
        idle(0);
        // The banner preloaded at start is shown by adding its view to the game's layout.
        assertEquals(1, AppActivity._layout.getChildCount());
    }

    @Test
    public void bannerShowsAtTheBottomOnceAndHides() {
        startGame();
        AdsMgr.showBanner(true, "main");
        // A second show of the same banner must not add a second view; the count stays at 1.
        AdsMgr.showBanner(true, "main");
        idle(0);
        assertEquals(1, AppActivity._layout.getChildCount());
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) AppActivity._layout.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        AdsMgr.hideBanner("main");
        idle(0);
        // Hiding removes the view from the layout rather than only hiding it.
        assertEquals(0, AppActivity._layout.getChildCount());
    }

    @Test
    public void interstitialIsShownOnceRendered() {
        startGame();
        // The interstitial loads and renders on the looper, then opens in a dialog.
        AdsMgr.showInterstitial("main");
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void completedVideoReportsTrueOnTheGlThreadAndPreloadsTheNext() throws Exception {
        startGame();
        idle(TTAdNative.CACHE_MILLIS);
        AdsMgr.showVideo("main", false);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Advancing by the stub's play time ends the video, which counts as completed.
        idle(TTRewardVideoAd.PLAY_MILLIS);
        assertEquals("GLThread:true", nextClose());
        // The finished ad is used up, and the next one becomes ready only after another cache
        // delay.
        assertFalse(AdsMgr.isVideoReady("main"));
        idle(TTAdNative.CACHE_MILLIS);
        assertTrue(AdsMgr.isVideoReady("main"));
    }

    @Test
    public void skippedVideoReportsFalse() throws Exception {
        startGame();
        idle(TTAdNative.CACHE_MILLIS);
        AdsMgr.showVideo("main", false);
        idle(0);
        // the shown ad is used up, so a show from the close callback waits for a new load
        assertFalse(AdsMgr.isVideoReady("main"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the content's first child skips the video, and the close is reported with
        // false.
        idle(0);
        assertEquals("GLThread:false", nextClose());
        assertFalse(AdsMgr.isVideoReady("main"));
    }

    @Test
    public void splashRequestedBeforeInitFillsTheContainerUntilSkipped() {
        // The splash is requested before the activity is built, so it fills the layout as soon as
        // the SDK starts. The splash's first child is its skip button.
        startGame(true);
        assertEquals(1, AppActivity._layout.getChildCount());
        FrameLayout splash = (FrameLayout) AppActivity._layout.getChildAt(0);
        ((Button) splash.getChildAt(0)).performClick();
        assertEquals(0, AppActivity._layout.getChildCount());
    }

    @Test
    public void splashTimeOverEmptiesTheContainer() {
        startGame(true);
        // Letting the splash's show time run out empties the layout without any click.
        idle(TTSplashAd.SHOW_MILLIS);
        assertEquals(0, AppActivity._layout.getChildCount());
    }

    @Test
    public void drawFeedAdIsReadyAfterLoadingAndShows() {
        startGame();
        // The draw-feed ad loads through a posted callback, so it becomes ready only after
        // idle(0). The separate isReady flag, reset by GameStart, stays false.
        assertFalse(OpenAdsMgr.nativeExpressIsReady());
        idle(0);
        assertTrue(OpenAdsMgr.nativeExpressIsReady());
        assertFalse(OpenAdsMgr.isReady());
        OpenAdsMgr.showNativeVideoAd();
        // Showing the draw-feed ad opens its dialog at once, without running the looper.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fixedAnswersStayAsWritten() {
        // These answers need no started game and are expected to stay fixed.
        assertEquals("", AdsMgr.getMTATencentConfig("key"));
        assertTrue(AdsMgr.interstitialReady("main"));
        assertTrue(AdsMgr.isSplashReady("main"));
        assertFalse(AdsMgr.isUnityCanShow());
        assertFalse(AdsMgr.isVungleCanShow());
        assertFalse(AdsMgr.isYeZiCanShow(true));
        assertFalse(AdsMgr.showUnityVideo());
        assertFalse(AdsMgr.showVungleVideo());
    }

    @Test
    public void emptySlotIdsGetTheErrorAnswer() {
        startGame();
        idle(TTAdNative.CACHE_MILLIS);
        AdsMgr.showBanner(true, "main");
        idle(0);

        // With every slot id empty, each load gets the stub's onError instead of an ad.
        OpenAdsMgr.preloadAllAds("", "", "", "", true, AppActivity._layout, null);
        idle(TTAdNative.CACHE_MILLIS);
        // An empty video id never loads, so even after the cache delay the video is not ready.
        assertFalse(AdsMgr.isVideoReady("main"));
        // the empty banner id skipped the banner load, so the shown banner stays
        assertEquals(1, AppActivity._layout.getChildCount());
        // a failed banner load clears the container
        OpenAdsMgr.preloadBanner();
        // idle(0) delivers the posted load error that clears the layout.
        idle(0);
        assertEquals(0, AppActivity._layout.getChildCount());
    }
}
