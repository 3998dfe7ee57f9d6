package com.draritor.ownNgobrol2;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.StandIns;

/**
 * What every job test shares: the stand-in servers (started once per JVM) and waiting for the app's
 * background work, whose results arrive on the paused main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
