/*
 * Sends a POST to user/login and turns the reply into a locally saved AppUser. willSendRequest
 * adds the current account id when it is non-empty, plus a one-element appInstallations array with
 * the push endpoint, device model and installation id. handleSuccessResponse reads the reply's
 * "id", saves an "mf" AppUser whose provider id is "mf-" plus the account id, and hands that user
 * to the listener. A reply it cannot read becomes an ERROR_UNREADABLE error. handleErrorResponse
 * fills in any missing title or description before calling the listener. afterLogin is a separate
 * static step that resets cached state.
 */
package com.albelix.accounts;

import android.os.Build;
import android.util.Log;

import com.albelix.api.MFResponseError;
import com.albelix.aws.AWSConfig;
import com.albelix.aws.SLApiClient;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;
import com.albelix.utils.AppSyncConversationMessageProvider;
import com.albelix.utils.AppSyncDataProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class makes a REST call to the SL server to log the user in.
 *
 */
public class SLLoginUserApi extends SLApiClient {


    public SLLoginUserApi(final ResultListener listener) {
        super(listener);
        this.httpMethodName = "POST";
    }

    @Override
    public void willSendRequest() {
        super.willSendRequest();
        String accountId = Config.getCurrentAccountId();
        // An empty account id leaves accountId out of the request body.
        if (accountId.length() > 0) {
            addBodyParam("accountId", accountId);
        }
        try {
            JSONArray appInstallations = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activePushARN", Config.getInstance().getEndPointArnForSNS());
            jsonObject.put("deviceName", Build.MODEL);
            jsonObject.put("appInstallationId", Config.getSLAppInstallationId());
            appInstallations.put(jsonObject);
            addBodyParam("appInstallations", appInstallations);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Handle the success response.
     *
     *
     */
    @Override
    public void handleSuccessResponse(final JSONObject jsonObject) {

        super.handleSuccessResponse(jsonObject);
        boolean isSuccess = false;
        AppUser appUser = new AppUser();
        try {
            // A missing "id" throws here, before anything is saved, and the reply is then treated
            // as unreadable.
            String id  = jsonObject.getString("id");
            String accountId = Config.getCurrentAccountId();
            // With no current account id, the user is saved without an account id or provider id;
            // for account 42 the provider id would be "mf-42".
            if(accountId != null && accountId.length() > 0) {
                appUser.setAccountId(accountId);
                appUser.setProviderId("mf-" + accountId);
            }
            appUser.setMemberId(id);
            appUser.setProviderType("mf");
            appUser.save();
            isSuccess = true;
        } catch (JSONException ej) {
            ej.printStackTrace();
        } catch (NullPointerException en) {
            en.printStackTrace();
        }

        if(isSuccess) {
            // The listener receives the saved AppUser as the result.
            listener.onSuccessResponse(this, appUser);
        } else if(listener != null) {
            // A failed parse reuses getError() with code ERROR_UNREADABLE and goes through
            // handleErrorResponse, so it gets the default login-failed title and text.
            getError().setCode(ERROR_UNREADABLE);
            handleErrorResponse(getError());
        }
    }

    /**
     * Handle the Error response.
     *
     * @param error : error
     */
    @Override
    public void handleErrorResponse(final MFResponseError error) {
        if(listener != null) {
            // Defaults are filled in only when the server gave none. Both lookups ignore the code,
            // so every code gets the same title and message.
            if(!error.hasErrorTitle()) {
                error.setTitle(getErrorTitleFor(error.getCode()));
            }
            if(!error.hasErrorDescription()) {
                error.setDescription(getErrorMessageFor(error.getCode()));
            }
            listener.onErrorResponse(this, error);
        }
    }


    @Override
    public String getErrorMessageFor(final int code) {
        return App.instance().getString(R.string.sl_login_failed_error_message);
    }

    @Override
    public String getErrorTitleFor(final int code) {
        return App.instance().getString(R.string.sl_login_failed_error_title);
    }

    /**
     * Resets cached credentials and user state after login.
     */
    public static void afterLogin() {
        // Clears the cached AWS credentials and user, and sets the app-installation update flag
        // before updateAppInstallationIfNeeded and the subscription restart are called.
        AWSConfig.getInstance().clearCredentials();
        Config.getInstance().clearUser();
        Config.updateNeedToUpdateAppInstallation(true);
        AppSyncDataProvider.updateAppInstallationIfNeeded();
        AppSyncConversationMessageProvider.getInstance().restartSubScription();
    }

    @Override
    public String getPath() {
        return "user/login";
    }

}
