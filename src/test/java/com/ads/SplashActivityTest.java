/*
 * Robolectric tests of SplashActivity's start-up path, which depends on the ISAGGREE_PRIVATE flag
 * in Cocos2dxPrefsFile. Without the agreement, the splash goes straight to AppActivity and
 * finishes. With it, window focus and idling fill the splash ad view, and AppActivity opens only
 * after SplashView.SHOW_MILLIS. getNextStartedActivity removes the intent it returns, so a later
 * read is null unless another start happened.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.ads.splash.SplashView;
import com.pridelio.noonedies.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void agree(boolean agreed) {
        // commit writes synchronously, so the SplashActivity built next reads the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("ISAGGREE_PRIVATE", agreed).commit();
    }

    @Test
    public void withoutPrivacyAgreementOpensTheGameAtOnce() {
        // No agree call here: the flag is absent, and the other test also sets it back to false
        // when it ends.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreedShowsTheSplashAdAndOpensTheGameOnceAfterIt() {
        agree(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Window focus is given before idling, as the ad is expected to show only with focus.
        SplashActivity splash = controller.windowFocusChanged(true).get();
        GameStart.idle(0);
        SplashView adView = splash.findViewById(R.id.splash_ad_view);
        // One child means the ad is on screen, and the null intent shows the game has not opened
        // yet.
        assertEquals(1, adView.getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        GameStart.idle(SplashView.SHOW_MILLIS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // the 10 s timeout still fires with window focus, yet the game is not opened again
        GameStart.idle(10_000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Clears the flag so that later tests start without the agreement.
        agree(false);
    }
}
