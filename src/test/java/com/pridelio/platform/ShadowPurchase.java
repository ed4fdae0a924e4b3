package com.pridelio.platform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Stands for the game's C++ side: records each nativePurchaseCallback call and its thread. */
@Implements(Purchase.class)
public class ShadowPurchase {
    public static final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Implementation
    protected static void nativePurchaseCallback(boolean successful, String msg) {
        results.add(Thread.currentThread().getName() + ":" + successful + ":" + msg);
    }
}
