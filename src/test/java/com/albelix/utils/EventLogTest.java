package com.albelix.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.albelix.TestBackend;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.module.Module;
import com.albelix.module.ShopFrontModule;
import com.albelix.myfitapplib.App;
import com.albelix.shopFront.PlayListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submittedLogoutEventReachesTheStreamWithItsType() throws Exception {
        KinesisEventLog eventLog = new KinesisEventLog();
        eventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MANUAL_LOGOUT.getValue());
        eventLog.save();
        eventLog.submit();
        waitForEvent("streamEvents", "manual_logout");
    }

    @Test
    public void openingAPlaylistLogsTheModuleOpen() throws Exception {
        Module shopFront = null;
        for (Module m : Config.getInstance().getModules()) {
            if (m instanceof ShopFrontModule) {
                shopFront = m;
            }
        }
        Intent intent = new Intent(App.instance(), PlayListActivity.class);
        intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(Module.class, shopFront));
        Robolectric.buildActivity(PlayListActivity.class, intent).setup();
        JSONObject event = waitForEvent("gsEvents", ServerLogRequest.EventType.MODULE_OPEN.getValue());
        assertEquals(String.valueOf(shopFront.getId()), event.getString("moduleId"));
    }

    /** The first event kept under key whose type (header eventType, or gslog's event) is type. */
    private JSONObject waitForEvent(final String key, final String type) {
        final JSONObject[] found = {null};
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                JSONArray events = server.state.optJSONArray(key);
                for (int i = 0; events != null && i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    JSONObject header = event.optJSONObject("header");
                    if (type.equals(header != null ? header.optString("eventType") : event.optString("event"))) {
                        found[0] = event;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
