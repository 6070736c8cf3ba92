package com.elsanix.honourfamily;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import backend.Backend;

/**
 * What the screen tests share: the backend stand-in on the port service_host_address names, and
 * a wait that runs the main looper while okhttp answers on its own thread.
 */
public final class AppTest {

    private AppTest() {
    }

    /** Starts the backend stand-in (once) and puts its seed data back. */
    public static Backend backend() {
        Backend backend = Backend.start(8090);
        backend.reset();
        return backend;
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
