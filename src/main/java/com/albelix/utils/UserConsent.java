/*
 * Sends the user's notification consent to the active host as a POST to
 * AppInstallation/addSubscription. The install is identified by app id, by the installation id
 * that UserModal stores on success, and by the device UUID. The outcome drives Config's consent
 * dirty flag: cleared on success, set on error.
 */
package com.albelix.utils;

import com.albelix.api.BaseApiClient;
import com.albelix.api.MFBaseRequest;
import com.albelix.api.MFResponseError;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;
import com.albelix.myfitapplib.network.DeviceUuidFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConsent extends MFBaseRequest {
    public UserConsent(String url, BaseApiClient.Listener listener) {
        super(url, listener);
    }

    public UserConsent(BaseApiClient.Listener listener) {
        super(null, listener);

        this.url = String.format("%s/AppInstallation/addSubscription", Preferences.getActiveHost(App.instance()));
        this.setRequestMethod(METHOD_POST);
        addParam("appid", Config.getAppId());
        DeviceUuidFactory factory = new DeviceUuidFactory(App.instance());
        addParam("appInstallationId", Config.getInstance().getAppInstallationId());
        addParam("uid", factory.getDeviceUuid().toString());
        // subscribed is sent as a boolean that mirrors the stored consent flag.
        if(Config.getInstance().getNotificationUserConsent()){
            addParam("subscribed", true);
        }else{
            addParam("subscribed", false);
        }

    }

    @Override
    public void handleSuccessResponse(JSONObject responseData) {
        try {
            // The value is discarded, and a missing data key throws a JSONException that is
            // swallowed. So any success response clears the dirty flag.
            responseData.getString("data");
        } catch (JSONException e) {
        }
        Config.getInstance().setUserConsentDirty(false);

    }

    @Override
    public void handleErrorResponse(MFResponseError error) {
        // Only the dirty flag changes here; the listener is not called.
        Config.getInstance().setUserConsentDirty(true);
    }

    @Override
    public String getErrorMessageFor(int errorCode) {


        return App.instance().getString(R.string.club_search_default_error_message_title);
    }

    @Override
    public String getErrorTitleFor(int errorCode) {
        return App.instance().getString(R.string.default_unknown_error_message);
    }
}
