package com.albelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.albelix.backend.BackendServer;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;

import java.util.concurrent.Callable;

/** Starts the backend stand-in for a test and waits for background requests. */
public class TestBackend {

    /** Starts the stand-in and points both hosts of the app at it. */
    public static BackendServer start() {
        return start(App.instance());
    }

    static BackendServer start(Context app) {
        BackendServer server = BackendServer.start();
        // Both hosts are set, because the app reaches the backend through either preference.
        Preferences.setActiveHost(app, server.url());
        // The trailing slash is needed because request paths are relative with no leading slash,
        // e.g. "test/echo".
        Preferences.setSLApiBaseUrl(app, server.url() + "/");
        return server;
    }

    /** Idles the main looper until cond is true; fails after 10 s. */
    public static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs the callbacks posted to the main thread first, because responses are
                // handled there and cond usually reads what they set.
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) {
                    return;
                }
                // Checked after cond, so a condition that turns true in the last round still
                // passes.
                if (System.currentTimeMillis() > end) {
                    fail("Condition not met within 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
