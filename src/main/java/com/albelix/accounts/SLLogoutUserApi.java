/*
 * Sends a POST to user/logout with the same body as the login request: the current account id when
 * non-empty, plus a one-element appInstallations array. On success it still reads the reply's "id"
 * and saves an "mf" AppUser for the current account, then passes the API object itself, not the
 * user, to the listener. A reply without a readable id is reported as ERROR_UNREADABLE. Errors
 * reach the listener unchanged; nothing here fills in a title or description.
 */
package com.albelix.accounts;

import android.os.Build;
import android.util.Log;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class makes a REST call to the SL server to log the user out.
 *
 */
public class SLLogoutUserApi extends SLApiClient {


    public SLLogoutUserApi(final ResultListener listener) {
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
        try {
            AppUser appUser = new AppUser();
            // A missing "id" throws here, before save, and the reply is then treated as
            // unreadable.
            String id  = jsonObject.getString("id");
            String accountId = Config.getCurrentAccountId();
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

        if(isSuccess && listener != null) {
            // The listener gets this API object as the result, since a logout yields no user to
            // return.
            listener.onSuccessResponse(this, this);
        } else if(listener != null) {
            // A failed parse reuses getError() with code ERROR_UNREADABLE and passes it on through
            // handleErrorResponse.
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
           // The error is forwarded as received, so any title or description must already be set
           // on it.
           listener.onErrorResponse(this, error);
        }
    }


    @Override
    public String getErrorMessageFor(final int code) {
        // Every code gets this same message; the title below is fixed the same way.
        return App.instance().getString(R.string.sl_user_remove_user_api_failed_errot_message);
    }

    @Override
    public String getErrorTitleFor(final int code) {
        return App.instance().getString(R.string.sl_user_remove_user_api_failed_errot_title);
    }

    @Override
    public String getPath() {
        return "user/logout";
    }

}
