/*
 * Runs the same steps against both AdGDTActivity classes, one in the libgdt package and one in the
 * gdt package. With app and splash ids, each screen shows a splash in its window's decor view,
 * removes it after idling for SplashAD.SHOW_MILLIS, and finishes. Without ids, each screen
 * finishes after one idle(0).
 */
package com.pridelio.libgdt;

import static org.cocos2dx.cpp.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdGDTActivityTest {

    /**
     * withIds decides whether the mAppID and mSplashID extras are set. setup() takes the screen
     * through resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> screen, boolean withIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (withIds) {
            intent.putExtra("mAppID", "1101152570").putExtra("mSplashID", "8863364436303842593");
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void showsTheSplashUntilDismissed(Class<? extends Activity> screen) {
        Activity activity = start(screen, true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // the placeholder was added to the decor view as the screen started
        int views = decor.getChildCount();
        assertFalse(activity.isFinishing());

        // Idling for the splash duration removes exactly one child from the decor view and
        // finishes the screen.
        idle(SplashAD.SHOW_MILLIS);
        assertEquals(views - 1, decor.getChildCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void libgdtScreenShowsTheSplashInItsDecorViewUntilDismissed() {
        showsTheSplashUntilDismissed(AdGDTActivity.class);
    }

    @Test
    public void gdtScreenShowsTheSplashInItsDecorViewUntilDismissed() {
        showsTheSplashUntilDismissed(com.pridelio.gdt.AdGDTActivity.class);
    }

    @Test
    public void missingIdsGetNoAdAndFinish() {
        Activity libgdt = start(AdGDTActivity.class, false);
        Activity gdt = start(com.pridelio.gdt.AdGDTActivity.class, false);
        idle(0);
        assertTrue(libgdt.isFinishing());
        assertTrue(gdt.isFinishing());
    }
}
