/*
 * Subclasses get a local server that starts once before their tests and stops after them, and
 * waitUntil turns asynchronous replies into a blocking wait.
 */
package com.sytator.randomtools;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

import server.AppServer;

/**
 * Base of the test classes that talk to the server: starts the app server replacement on port 80
 * (the hosts file maps its host here) around the class, and waits for async answers.
 */
public abstract class AppServerHelper {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(80, "stubs/server", "2.7");
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    /** Runs the main looper's due tasks (OkGo's callbacks) until done, for at most 5 s. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Under Robolectric, tasks posted to the main looper run only when the looper is
            // idled, so each pass drains them before checking done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop after about 5 s.
                fail("timed out waiting for the server's answer");
            }
            // The pause gives background request threads time to answer before the next pass.
            Thread.sleep(20);
        }
    }
}
