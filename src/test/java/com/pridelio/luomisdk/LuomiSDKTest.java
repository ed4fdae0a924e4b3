/*
 * Tests the Luomi SDK facade against a fresh activity that is passed to init before each test.
 * Every answer goes through one AdsShowResult that appends "ok:message" to results, so each test
 * checks both the answers and their order. The banner tests find the banner on the activity's
 * decor view. The native-dialog test polls until an image has loaded and reads the impression and
 * click uploads from the DRAgent log tag. The full-screen test checks which activity is started
 * for a result and how result codes map to answers.
 */
package com.pridelio.luomisdk;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luomi.lm.ad.ADType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuomiSDKTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Formats each answer as "ok:message", so true with message "1" is recorded as "true:1".
     */
    private final AdsShowResult result = (ok, message) -> results.add(ok + ":" + message);
    private Activity activity;

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before every test, and one test later calls init again with null to take away the
        // context.
        LuomiSDK.init(activity);
    }

    /**
     * Relies on the SDK adding its banner layout as the last child of the decor view, with the
     * banner as that layout's first child. idle(0) lets the posted load add it first.
     */
    private View showBanner(boolean isTop) {
        LuomiSDK.getInstance().showBanner(activity, isTop, result);
        idle(0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup bannerLayout = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        return bannerLayout.getChildAt(0);
    }

    @Test
    public void bannerIsAddedToTheActivityAndHidden() {
        View banner = showBanner(false);
        // Exactly one answer is expected for one show.
        assertEquals(List.of("true:1"), results);
        // With isTop false the banner should be pinned to the parent's bottom edge.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Hiding is expected to leave the view in place and set it to GONE, not to remove it.
        LuomiSDK.getInstance().hidBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerGoesToTheTopWhenAsked() {
        View banner = showBanner(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // RelativeLayout returns 0 for a rule that was never set, so this proves that the bottom
        // rule is absent.
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void nativeDialogShowsTheImageAndReportsImpressionAndClick() throws Exception {
        // A second activity, different from the one given to init, shows that the dialog uses the
        // context passed to getAdsContent.
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        LuomiSDK.getInstance().getAdsContent(current, true, 1, result);
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog);
        // Dialog wraps its context in a theme wrapper, so the base context is what gets compared.
        assertSame(current, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertTrue(dialog.isShowing());
        // The first DRAgent log entry is expected to be the impression upload, sent as soon as the
        // dialog shows.
        assertTrue(ShadowLog.getLogsForTag("DRAgent").get(0).msg.startsWith("upload show"));

        ImageView image = dialog.findViewById(R.id.iv_ad_dia);
        // The image loads off the main thread. This waits up to 50 rounds of 100 ms, about 5
        // seconds, and runs the looper each round so that a posted result can land.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertNotNull(image.getDrawable());
        image.performClick();
        // The click upload is expected as the second DRAgent log entry.
        assertTrue(ShadowLog.getLogsForTag("DRAgent").get(1).msg.startsWith("upload click"));
        // Clicking the ad does not close the dialog; only the cancel_back view does.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullScreenTypeStartsAdShowActivityForItsResult() {
        // Type 2 shows nothing directly and starts AdShowActivity for a result, while type 1 above
        // opens a dialog.
        LuomiSDK.getInstance().getAdsContent(activity, true, 2, result);
        assertEquals(AdShowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The three results map to success, error and no answer at all, so a cancelled screen
        // leaves only two entries.
        LuomiSDK.onActivityResult(ReqCode.ALL_SCREEN_ADS, ResultCode.SHOW_SUCCESS, null, result);
        LuomiSDK.onActivityResult(ReqCode.ALL_SCREEN_ADS, ResultCode.SHOW_ERROR, null, result);
        LuomiSDK.onActivityResult(ReqCode.ALL_SCREEN_ADS, Activity.RESULT_CANCELED, null, result);
        assertEquals(List.of("true:success", "false:error"), results);
    }

    @Test
    public void nativeAdsReportTheTypeIdOrTheFailure() {
        // The first call still has the context from setup; after init(null) the second call is
        // expected to fail with "no context".
        LuomiSDK.getInstance().getOpenNativeAds(result);
        LuomiSDK.init(null);
        LuomiSDK.getInstance().getOpenNativeAds(result);
        idle(0);
        assertEquals(List.of("true:" + ADType.MESSAGE_SMALL_IMG, "false:no context"), results);
    }
}
