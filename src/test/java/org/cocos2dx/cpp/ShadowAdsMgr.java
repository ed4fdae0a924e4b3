package org.cocos2dx.cpp;

import com.pridelio.platform.AdsMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Stands for the game's C++ side: records each nativeVideoClosed call and its thread. */
@Implements(AdsMgr.class)
public class ShadowAdsMgr {
    public static final BlockingQueue<String> closed = new LinkedBlockingQueue<>();

    @Implementation
    protected static void nativeVideoClosed(boolean completed) {
        closed.add(Thread.currentThread().getName() + ":" + completed);
    }
}
