/*
 * Robolectric tests of OnewaySDK's reward video. The video becomes ready after
 * OnewaySdk.READY_MILLIS; a play to the end reports true to the results callback, and a skip
 * reports nothing. Both paths clear the ready flag.
 */
package com.example.sdk_ads_oneway;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import mobi.oneway.sdk.OnewaySdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnewaySDKTest {
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void init() {
        // _isReady is static, so it is reset before each test to keep a ready state from carrying
        // over.
        OnewaySDK._isReady = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // results::add collects each reported outcome in order, so the tests can compare whole
        // lists.
        OnewaySDK.init(activity, "YOUR_ONEWAY_PUBLISH_ID", results::add, false);
    }

    @Test
    public void readyVideoPlaysToTheEndAndReportsTrue() {
        assertFalse(OnewaySDK.isReady());
        idle(OnewaySdk.READY_MILLIS);
        assertTrue(OnewaySDK.isReady());

        OnewaySDK.showAdVideo();
        idle(OnewaySdk.PLAY_MILLIS);
        assertEquals(List.of(true), results);
        assertFalse(OnewaySDK._isReady);
    }

    @Test
    public void skippedVideoReportsNothingButClearsReady() {
        idle(OnewaySdk.READY_MILLIS);
        OnewaySDK.showAdVideo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Lets the skip's handling run before the checks.
        idle(0);
        assertEquals(List.of(), results);
        assertFalse(OnewaySDK._isReady);
    }
}
