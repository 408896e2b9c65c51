/*
 * Tests the partner profile request against the local test backend, with one stored user for
 * provider "mf-1001" whose metadata already holds a "note" and an old "statusText". fire builds
 * the request, adds the credentials as body parameters, sends it, and blocks until one of the two
 * listener callbacks has written the shared result field. The success test expects that value to
 * be the request itself and checks what was merged into the stored user. The error test checks
 * which error codes keep the server's own description.
 */
package com.albelix.membership;

import static org.junit.Assert.assertEquals;

import com.albelix.TestBackend;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.backend.BackendServer;
import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MFPartnerProfileRequestTest {

    private BackendServer server;
    /**
     * Written by whichever listener callback runs and polled by fire; it holds either the success
     * value or an MFResponseError.
     */
    private Object result;

    @Before
    public void setUp() {
        server = TestBackend.start();
        AppUser user = new AppUser();
        user.setAccountId("1001");
        user.setProviderId("mf-1001");
        user.setProviderType("mf");
        // The stored metadata has a key the profile does not send ("note") and one it replaces
        // ("statusText"), so a merge can be told apart from an overwrite.
        user.setMetaData("{\"note\":\"kept\",\"statusText\":\"Old\"}");
        user.save();
    }

    @After
    public void tearDown() {
        AppUser.removeUserByProvider("mf-1001");
        server.stop();
    }

    /** Fires the request as the card screen does, with the stored credentials in the body. */
    private Object fire(String providerId, String password) {
        // Cleared first so the wait below can only end on this request's answer, not on the
        // previous test call's.
        result = null;
        MFPartnerProfileRequest request = new MFPartnerProfileRequest(providerId, 101, new SLApiClient.ResultListener() {
            @Override
            public void onSuccessResponse(SLApiClient client, Object value) {
                result = value;
            }

            @Override
            public void onErrorResponse(SLApiClient client, MFResponseError error) {
                result = error;
            }
        });
        request.addBodyParam("username", "anna.lee");
        request.addBodyParam("password", password);
        request.fire();
        // The request answers through the listener, so this polls until one of the callbacks has
        // set result.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result != null;
            }
        });
        return result;
    }

    @Test
    public void profileIsMergedIntoTheStoredMetadata() throws Exception {
        MFPartnerProfileRequest request = (MFPartnerProfileRequest) fire("mf-1001", "GreenLane-7");
        // The success value is cast to the request, whose updateApiFrequency field is expected to
        // hold 300 after parsing.
        assertEquals(300L, request.updateApiFrequency);
        JSONObject meta = new JSONObject(AppUser.getUserByProviderId("mf-1001").getMetaData());
        // "note" surviving while statusText goes from "Old" to "Active" shows the profile is
        // merged into the existing metadata.
        assertEquals("kept", meta.getString("note"));
        assertEquals("Active", meta.getString("statusText"));
        assertEquals("M1001-GOLD", AppUser.getUserByProviderId("mf-1001").getMemberCard().barcode());
    }

    @Test
    public void errorsKeepTheServerDescriptionOnlyFor1002() {
        // A wrong password yields code 1013, whose description is replaced by the app's own
        // string; an unknown provider yields 1002, which keeps the server's text.
        MFResponseError error = (MFResponseError) fire("mf-1001", "wrong");
        assertEquals(1013, error.getCode());
        assertEquals(App.instance().getString(R.string.mf_profile_error_message), error.getDescription());

        error = (MFResponseError) fire("mf-9999", "GreenLane-7");
        assertEquals(1002, error.getCode());
        assertEquals("No membership provider mf-9999 is set up for this club.", error.getDescription());
    }
}
