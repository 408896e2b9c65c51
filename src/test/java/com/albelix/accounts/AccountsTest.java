/*
 * Tests account requests against the local backend. SLApiClient requests report through one shared
 * listener that stores either the success value or the error in result, and fire() waits for it.
 * The tests cover login success and failure, logout without a listener, a code exchange that saves
 * two users, and the ES credentials kept by the ESAccount singleton.
 */
package com.albelix.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albelix.TestBackend;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.backend.BackendServer;
import com.albelix.config.Config;
import com.albelix.esWeb.ESCredentials;
import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;
import com.albelix.utils.GetUserForCodeRequest;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private BackendServer server;
    private Object result;

    private final SLApiClient.ResultListener listener = new SLApiClient.ResultListener() {
        @Override
        public void onSuccessResponse(SLApiClient request, Object value) {
            result = value;
        }

        @Override
        public void onErrorResponse(SLApiClient request, MFResponseError error) {
            result = error;
        }
    };

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    /**
     * Removes every provider id any test may save. server can be null because the login error test
     * stops it early.
     */
    @After
    public void tearDown() {
        AppUser.removeUserByProvider("mf-1001");
        AppUser.removeUserByProvider("web-1001");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * result is cleared first so an earlier answer is not taken for this one. A success that
     * delivers null would never end the wait, which fails after 10 s.
     */
    private Object fire(SLApiClient request) {
        result = null;
        request.fire();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result != null;
            }
        });
        return result;
    }

    @Test
    public void esAccountKeepsCredentialsInTheAccountManagerUntilLogout() {
        ESCredentials credentials = new ESCredentials();
        credentials.username = "es.user";
        credentials.password = "Es-Pass-1";
        ESAccount.getInstance().setCredentials(credentials);
        assertTrue(ESAccount.getInstance().hasCredentials());
        assertEquals("es.user", ESAccount.getInstance().getCredentials().getUsername());
        assertEquals("Es-Pass-1", ESAccount.getInstance().getCredentials().getPassword());
        ESAccount.getInstance().logout(App.instance());
        assertFalse(ESAccount.getInstance().hasCredentials());
    }

    @Test
    public void loginSavesTheMfUserAndLinksTheInstallation() throws Exception {
        // The expected member id is read from the link the backend wrote for this installation
        // during login.
        AppUser user = (AppUser) fire(new SLLoginUserApi(listener));
        String expected = server.state.getJSONObject("accountLinks").getJSONObject("1001")
                .getString(Config.getSLAppInstallationId());
        assertEquals(expected, user.getMemberId());
        assertEquals(expected, AppUser.getUserByProviderId("mf-1001").getMemberId());
        assertEquals("mf", Config.getInstance().getCurrentUser().getProviderType());
    }

    @Test
    public void loginErrorKeepsTheServersTextsAndFillsGenericOnesOnlyWhenNoneCame() {
        SLLoginUserApi login = new SLLoginUserApi(listener);
        login.addBodyParam("username", "anna.lee");
        login.addBodyParam("password", "wrong");
        MFResponseError error = (MFResponseError) fire(login);
        // Code, title and description come from the backend's error body unchanged.
        assertEquals(1001, error.getCode());
        assertEquals("Login failed", error.getTitle());
        assertEquals("The username or password is not correct.", error.getDescription());

        // With the server stopped and set to null (so tearDown skips stop), the request gets no
        // error body. The generic string resources then fill the title and description.
        server.stop();
        server = null;
        error = (MFResponseError) fire(new SLLoginUserApi(listener));
        assertEquals(App.instance().getString(R.string.sl_login_failed_error_title), error.getTitle());
        assertEquals(App.instance().getString(R.string.sl_login_failed_error_message), error.getDescription());
    }

    @Test
    public void logoutWithoutAListenerStillSavesTheAnsweredUser() throws Exception {
        server.state.put("accountLinks", new JSONObject().put("1001",
                new JSONObject().put(Config.getSLAppInstallationId(), "sl-7001")));
        // With a null listener nothing sets result, so the wait polls local storage for the saved
        // user instead.
        new SLLogoutUserApi(null).fire();
        TestBackend.waitFor(() -> AppUser.getUserByProviderId("mf-1001") != null);
        assertEquals("sl-7001", AppUser.getUserByProviderId("mf-1001").getMemberId());
    }

    @Test
    public void codeExchangeSavesTheSlUserAndTheExternalIdentityWithProfile() {
        // One exchange saves two users: the mf user with SL member id "sl-7001" and the web
        // identity with its profile fields.
        AppUser user = (AppUser) fire(new GetUserForCodeRequest("K7Q2XM", listener));
        assertEquals("sl-7001", user.getMemberId());
        assertEquals("sl-7001", AppUser.getUserByProviderId("mf-1001").getMemberId());
        AppUser external = AppUser.getUserByProviderId("web-1001");
        assertEquals("M1001", external.getMemberId());
        assertEquals("web", external.getProviderType());
        assertEquals("Anna", external.getFirstName());
        assertEquals("anna.lee", external.getUserName());
    }
}
