/*
 * Runs with BackendApp as the Robolectric application, so the server comes from the app and the
 * app's own startup does the registration. setUp waits until Config holds an installation id and
 * the consent flag is no longer dirty. Each test then either reads what the server recorded or
 * fires a consent request expected to fail.
 */
package com.albelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albelix.BackendApp;
import com.albelix.TestBackend;
import com.albelix.api.MFResponseError;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;
import com.albelix.myfitapplib.network.DeviceUuidFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The app starts with its servers up, so its own start registers the installation. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BackendApp.class)
public class InstallationRegistrationTest {
    /**
     * This server belongs to BackendApp rather than being started per test; tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendApp.server;
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are required, so registration and the consent send have both
                // finished before any test reads the server state.
                return Config.getInstance().getAppInstallationId() != null && !Config.getInstance().isUserConsentDirty();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freshStartRegistersTheInstallationAndSendsTheConsent() throws Exception {
        String uid = new DeviceUuidFactory(App.instance()).getDeviceUuid().toString();
        JSONArray installations = server.state.getJSONArray("installations");
        // The last recorded installation is taken. Its uid must match the device UUID, its
        // appInstallationId must equal the one Config stored, and subscribed must match the
        // notification setting.
        JSONObject record = installations.getJSONObject(installations.length() - 1);
        assertEquals(uid, record.getString("uid"));
        assertEquals(record.getString("appInstallationId"), Config.getInstance().getAppInstallationId());
        assertEquals(NotificationUtils.isNotificationEnabled(), record.getBoolean("subscribed"));
    }

    @Test
    public void failingConsentSendMarksTheFlagDirtyAgain() {
        // The installation id is replaced by one the test expects the server to answer with 404
        // for the consent request.
        Config.getInstance().setAppInstallationId("424242");
        // A one-element array lets the anonymous subclass set the flag from inside its callback.
        final boolean[] failed = {false};
        new UserConsent(null) {
            @Override
            public void handleErrorResponse(MFResponseError error) {
                // The base error handling runs first. The test then expects it to have marked the
                // consent flag dirty in Preferences.
                super.handleErrorResponse(error);
                failed[0] = error.getCode() == 404;
            }
        }.fire();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed[0];
            }
        });
        assertTrue(Preferences.getUserConsentDirty(App.instance()));
    }
}
