package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldalin.OpenAdsMgr;
import com.eldalin.config.TTAdManagerHolder;
import com.pridelio.platform.AdsMgr;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Starts the game's main activity in a fresh process state, as the program joins it. */
public final class GameStart {
    private GameStart() {
    }

    public static AppActivity startGame() {
        return startGame(false);
    }

    /** showSplash: the game asks for the splash ad before the ad SDK has started. */
    public static AppActivity startGame(boolean showSplash) {
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sInit", false);
        ReflectionHelpers.setStaticField(AdsMgr.class, "_mIsShowSplash", false);
        if (showSplash) {
            AdsMgr.showSplash("main");
        }
        ReflectionHelpers.setStaticField(OpenAdsMgr.class, "_isReady", false);
        ReflectionHelpers.setStaticField(OpenAdsMgr.class, "mBannerView", null);
        ShadowAdsMgr.closed.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(0);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
