package com.sytator.randomtools;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.AppServer;

/** Starts the app server replacement on port 80 (the hosts file maps its host here) and waits for async answers. */
public class AppServerHelper {

    public static void start() throws Exception {
        AppServer.start(80, "stubs/server", "2.7");
    }

    /** Runs the main looper's due tasks (OkGo's callbacks) until done, for at most 5 s. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the server's answer");
            }
            Thread.sleep(20);
        }
    }
}
