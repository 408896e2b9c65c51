/*
 * Checks that a KinesisEventLog whose eventType header is MANUAL_LOGOUT reaches the test server's
 * event stream once saved and submitted, with that type still in its header.
 */
package com.albelix.utils;

import static org.junit.Assert.assertEquals;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @Test
    public void submittedLogoutEventReachesTheStreamWithItsType() throws Exception {
        final BackendServer server = TestBackend.start();
        KinesisEventLog eventLog = new KinesisEventLog();
        eventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MANUAL_LOGOUT.getValue());
        // The log is saved first and then submitted. The test then polls until the server state
        // gains "streamEvents".
        eventLog.save();
        eventLog.submit();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.has("streamEvents");
            }
        });
        // The server is stopped before the assertion, but its state is still read afterwards. The
        // first stream event's header must carry "manual_logout".
        server.stop();
        assertEquals("manual_logout", server.state.getJSONArray("streamEvents").getJSONObject(0)
                .getJSONObject("header").getString("eventType"));
    }
}
