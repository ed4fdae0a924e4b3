/*
 * Tests the reward-video manager's per-id placements under Robolectric. Setup registers a callback
 * that records clicks and completions, then registers two placements. Each test runs the main
 * looper with idle so that loads, playback and reloads can answer, and then checks whether each id
 * is ready.
 */
package com.pridelio.libgdt;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDTVideoMgrTest {
    /**
     * JUnit 4 builds a new test instance for every test, so this list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void initVideos() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback appends "click" and "completed:<flag>" in the order the calls arrive, so
        // the list assertion below also checks that the click came before the completion.
        GDTVideoMgr.initVideoInfo(activity, "1101152570", new GDTVideoMgr.onCompletedVideoCallBack() {
            @Override
            public void onCompleted(boolean isComplete) {
                events.add("completed:" + isComplete);
            }

            @Override
            public void onADClick() {
                events.add("click");
            }
        });
        // Registration only starts the loads; none of them answers until the main looper runs.
        GDTVideoMgr.initVideoAd("first");
        GDTVideoMgr.initVideoAd("second");
    }

    @Test
    public void placementsLoadThenPlayAndReload() {
        // Nothing has run on the looper yet, so the first placement is expected not to be ready.
        assertFalse(GDTVideoMgr.isCanPlay("first"));
        idle(0);
        assertTrue(GDTVideoMgr.isCanPlay("first"));
        assertTrue(GDTVideoMgr.isCanPlay("second"));
        // An id that was never registered reports not ready rather than failing.
        assertFalse(GDTVideoMgr.isCanPlay("unknown"));

        GDTVideoMgr.showVideo("second");
        // The ad plays in a dialog, and clicking the first child of its content counts as an ad
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Advancing by the stub's play time lets playback finish, which should report a full
        // completion and close the dialog.
        idle(RewardVideoAD.PLAY_MILLIS);
        assertEquals(List.of("click", "completed:true"), events);
        assertFalse(dialog.isShowing());
        // Showing "second" leaves the other placement untouched and still ready.
        assertTrue(GDTVideoMgr.isCanPlay("first"));
        // closing marked the placement not ready and reloaded it
        idle(0);
        assertTrue(GDTVideoMgr.isCanPlay("second"));
    }

    @Test
    public void duplicateIdReachesOnlyTheFirstEntryAndUnknownDoesNothing() {
        // This registers "first" a second time, so two entries share the id.
        GDTVideoMgr.initVideoAd("first");
        idle(0);
        GDTVideoMgr.showVideo("unknown");
        // Showing an unregistered id opens no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
        GDTVideoMgr.showVideo("first");
        // the first entry's ad is playing, so a second show fails and marks that entry not ready
        GDTVideoMgr.showVideo("first");
        // Running the looper lets the failed show and any reload answer before readiness is
        // checked.
        idle(0);
        // the duplicate entry is still ready, but lookups reach only the first
        assertFalse(GDTVideoMgr.isCanPlay("first"));
    }
}
