/*
 * Launches each of the three Luomi ad screens directly and checks that each one puts exactly one
 * ad view in its layout. The tests also check what closing that ad does and which result code the
 * screen sets. The error test clears DRAgent's appKey by reflection so that the ads fail. It then
 * re-runs the application's onCreate in a finally block so later tests start with the state that
 * onCreate sets up.
 */
package com.pridelio.luomisdk;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.luomi.lm.ad.DRAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LuomiScreensTest {

    /**
     * Every screen is expected to add exactly one ad view, which is the container that closeAd
     * reaches into.
     */
    private static LinearLayout adLayout(Activity screen, int id) {
        LinearLayout layout = screen.findViewById(id);
        assertEquals(1, layout.getChildCount());
        return layout;
    }

    /**
     * Relies on the ad view being a ViewGroup whose first child acts as its close control.
     */
    private static void closeAd(LinearLayout layout) {
        ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void bigImageScreenShowsItsAdWithTheCloseButton() {
        Activity screen = Robolectric.buildActivity(AdBigActivity.class).setup().get();
        adLayout(screen, R.id.ll_layout);
        View cancel = screen.findViewById(R.id.cancel_back);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // The big-image screen sets SHOW_SUCCESS as soon as the ad shows, before anything is
        // closed.
        assertEquals(ResultCode.SHOW_SUCCESS, shadowOf(screen).getResultCode());

        cancel.performClick();
        // Its own close button finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullScreenClosesWhenTheAdReportsItsEnd() {
        Activity screen = Robolectric.buildActivity(AdShowActivity.class).setup().get();
        LinearLayout layout = adLayout(screen, R.id.ll_layout);
        // The full-screen ad keeps its activity open until the ad reports its end.
        assertFalse(screen.isFinishing());

        closeAd(layout);
        assertTrue(screen.isFinishing());
        // The success result is set at the point where the ad ends.
        assertEquals(ResultCode.SHOW_SUCCESS, shadowOf(screen).getResultCode());
    }

    @Test
    public void bannerScreenShowsItsBannerAndToastsEachSuccess() {
        Activity screen = Robolectric.buildActivity(BannerActivity.class).setup().get();
        LinearLayout layout = adLayout(screen, R.id.ll_banner);
        // The banner screen toasts each event it gets, starting with SHOWN.
        assertEquals(DRAgent.SHOWN, ShadowToast.getTextOfLatestToast());

        closeAd(layout);
        assertEquals(DRAgent.CLOSED, ShadowToast.getTextOfLatestToast());
        // Closing the banner only toasts CLOSED and leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void errorsFinishTheAdScreensWithShowError() {
        ReflectionHelpers.setField(DRAgent.getInstance(), "appKey", null);
        try {
            Activity big = Robolectric.buildActivity(AdBigActivity.class).setup().get();
            Activity full = Robolectric.buildActivity(AdShowActivity.class).setup().get();
            Activity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
            // idle(0) runs the posted error callbacks before the results are checked.
            idle(0);
            assertTrue(big.isFinishing());
            assertEquals(ResultCode.SHOW_ERROR, shadowOf(big).getResultCode());
            assertTrue(full.isFinishing());
            assertEquals(ResultCode.SHOW_ERROR, shadowOf(full).getResultCode());
            // On error the banner screen stays open, unlike the other two, which finish with
            // SHOW_ERROR.
            assertFalse(banner.isFinishing());
        } finally {
            RuntimeEnvironment.getApplication().onCreate();
        }
    }
}
