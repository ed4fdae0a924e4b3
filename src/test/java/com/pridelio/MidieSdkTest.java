/*
 * Robolectric tests of MidieSdk's video playback, collecting each reported Boolean in results.
 * isCanShow needs both a cached video and a network. A reward video reports true for a click on
 * the player and for a finished play, and false for a play with nothing cached. An interstitial
 * video reports false for every outcome, the dismiss included.
 */
package com.pridelio;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lm.videosdkshell.VideoSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MidieSdkTest {
    private final List<Boolean> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MidieSdk.init(activity, "YOUR_MIDIE_KEY", "CFG_OFFICIAL", true, results::add);
    }

    /**
     * The player is the first child of the latest dialog's content view, and the tests click its
     * own first child.
     */
    private static FrameLayout player() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (FrameLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void canShowOnceTheVideoIsCachedAndOnline() {
        assertFalse(MidieSdk.isCanShow());
        idle(VideoSdk.CACHE_MILLIS);
        assertTrue(MidieSdk.isCanShow());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes isNetworkAvailable false, and isCanShow with it, even
        // though the video is still cached.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(MidieSdk.isNetworkAvailable(activity));
        assertFalse(MidieSdk.isCanShow());
    }

    @Test
    public void rewardVideoCountsFinishAndDownloadButNotDetailClose() {
        idle(VideoSdk.CACHE_MILLIS);
        MidieSdk.playRewardVideo(true);
        player().getChildAt(0).performClick();
        idle(VideoSdk.PLAY_MILLIS);
        // Dismissing the reward player adds nothing to results, so only two entries remain.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(List.of(true, true), results);

        // nothing cached again yet: the play fails
        MidieSdk.playRewardVideo(true);
        idle(0);
        assertEquals(List.of(true, true, false), results);
    }

    @Test
    public void interstitialVideoReportsFalseForEveryOutcome() {
        idle(VideoSdk.CACHE_MILLIS);
        MidieSdk.playVideo(true);
        player().getChildAt(0).performClick();
        idle(VideoSdk.PLAY_MILLIS);
        ShadowDialog.getLatestDialog().dismiss();
        MidieSdk.playVideo(true);
        idle(0);
        // Four entries: the click, the finished play, the dismiss and the failed second play, each
        // reported as false.
        assertEquals(List.of(false, false, false, false), results);
    }
}
