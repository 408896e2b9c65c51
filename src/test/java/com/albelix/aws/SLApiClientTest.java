/*
 * Checks the SLApiClient round trip against a route that setUp registers on the local backend.
 * EchoRequest posts {"n": n}; the route answers twice n, or throws an ApiError when n is negative.
 * The overridden handlers record the body or error and the thread they ran on, and each test polls
 * until one field is set.
 */
package com.albelix.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.albelix.TestBackend;
import com.albelix.api.MFResponseError;
import com.albelix.backend.BackendServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SLApiClientTest {

    private BackendServer server;
    private JSONObject success;
    private MFResponseError error;
    private Thread handledOn;

    /** Posts {"n": n} to test/echo. */
    private class EchoRequest extends SLApiClient {
        EchoRequest(int n) {
            // No listener is passed; results are observed through the overridden handlers only.
            super(null);
            httpMethodName = "POST";
            addBodyParam("n", n);
        }

        @Override
        public String getPath() {
            return "test/echo";
        }

        @Override
        public void handleSuccessResponse(JSONObject response) {
            handledOn = Thread.currentThread();
            success = response;
        }

        @Override
        public void handleErrorResponse(MFResponseError e) {
            handledOn = Thread.currentThread();
            error = e;
        }
    }

    @Before
    public void setUp() {
        server = TestBackend.start();
        server.route("POST", "test/echo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Call c) throws Exception {
                int n = c.json().getInt("n");
                if (n < 0) {
                    // The second test expects each part of this error, status 403, code 1013,
                    // title and description, to reach MFResponseError.
                    throw new BackendServer.ApiError(403, 1013, "Signed out", "Log in again");
                }
                return new JSONObject().put("twice", 2 * n);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void successBodyReachesHandlerOnMainThread() {
        // 21 is posted, so the route answers {"twice": 42}.
        new EchoRequest(21).fire();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success != null || error != null;
            }
        });
        assertNull(error);
        assertEquals(42, success.optInt("twice"));
        // The handler ran on the main looper's thread, not the thread that did the request.
        assertSame(Looper.getMainLooper().getThread(), handledOn);
    }

    @Test
    public void errorBodyBecomesResponseError() {
        new EchoRequest(-1).fire();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success != null || error != null;
            }
        });
        assertEquals(1013, error.getCode());
        assertEquals("Signed out", error.getTitle());
        assertEquals("Log in again", error.getDescription());
        assertEquals(403, error.getHttpStatus());
    }
}
