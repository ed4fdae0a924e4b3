/*
 * Walks the app's start-up screens under Robolectric with ShadowAdsMgr installed, printing each
 * screen's ad views instead of asserting. It stores the agreement from the agree system property,
 * builds SplashActivity with window focus, and idles one second at a time until the splash starts
 * another activity. That intent then builds AppActivity, whose _layout is printed before and after
 * a banner request to AdsMgr.
 */
package com.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.pridelio.noonedies.R;

import com.pridelio.platform.AdsMgr;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameStart;
import org.cocos2dx.cpp.ShadowAdsMgr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the program under Robolectric: the launcher screen, then each screen it opens, printing
 * what is on screen. -Dagree=true stores the privacy agreement first. Run by the README's start
 * command; not named like a test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdsMgr.class)
public class StartGame {

    @Test
    public void start() {
        // Boolean.getBoolean is true only when the agree property equals "true", ignoring case; a
        // missing or other value stores false.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("ISAGGREE_PRIVATE", Boolean.getBoolean("agree")).commit();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
        print(screen, (ViewGroup) screen.findViewById(R.id.splash_ad_view));
        Intent next;
        // The loop has no bound and ends only once the splash has started an activity.
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            GameStart.idle(1000);
        }
        // Builds AppActivity from the splash's own intent, so any extras the splash set come
        // along.
        screen = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        GameStart.idle(2000);
        // _layout is static and set in AppActivity.onCreate, so it is this instance's container.
        print(screen, AppActivity._layout);
        System.out.println("game calls AdsMgr.showBanner");
        AdsMgr.showBanner(true, "main");
        // Lets the banner work posted to the main looper run before printing again.
        GameStart.idle(0);
        print(screen, AppActivity._layout);
    }

    private static void print(Activity screen, ViewGroup container) {
        System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            // Masks off the alpha byte so the colour prints as six hex digits, e.g. 0xFF00FF00 as
            // #00FF00; a background that is not a ColorDrawable prints nothing.
            String colour = view.getBackground() instanceof ColorDrawable
                    ? String.format(" #%06X", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF) : "";
            // The sizes come from the last layout pass and are 0 for a view that was never laid
            // out.
            System.out.println("  ad view: " + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
                    + view.getHeight() + colour);
        }
    }
}
