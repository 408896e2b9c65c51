/*
 * Builds the push registration request sent to push/register.php on the active host, describing
 * the locale, app, device, clubs, push token and notification settings. On success it stores the
 * returned appInstallationId in Config, the value UserConsent later sends, and then notifies the
 * listener; errors are ignored.
 */
package com.albelix.utils;

import android.os.Build;

import com.albelix.api.BaseApiClient;
import com.albelix.api.MFBaseRequest;
import com.albelix.api.MFResponseError;
import com.albelix.config.Club;
import com.albelix.config.Config;
import com.albelix.fcm.MFInstanceIDListenerService;
import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;
import com.albelix.myfitapplib.network.DeviceUuidFactory;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModal extends MFBaseRequest {

    public UserModal(String url, BaseApiClient.Listener listener) {
        super(url, listener);
    }

    public UserModal(BaseApiClient.Listener listener) {
        super(null, listener);
        String locale = Locale.getDefault().toString();

        this.url = String.format("%s/push/register.php", Preferences.getActiveHost(App.instance()));
        addParam("loc", locale);
        addParam("task", "registerAndroid");
        addParam("appid", Config.getAppId());
        addParam("appname", App.instance().getAppName());
        addParam("appver", App.instance().getVersion());
        DeviceUuidFactory factory = new DeviceUuidFactory(App.instance());
        // id and uid both carry the same device UUID.
        addParam("id", factory.getDeviceUuid().toString());
        addParam("uid", factory.getDeviceUuid().toString());
        addParam("devname", "");
        addParam("devmodel", Build.MODEL);
        addParam("devver", Build.VERSION.RELEASE);
        addParam("gcmSupported", "true");
        String clubsList = "";
        // Any failure while collecting club ids leaves clubsonlist empty rather than aborting the
        // request.
        try {
            clubsList = Club.getAllIdsAsString();
        } catch (Exception exception) {

        }


        addParam("clubsonlist", clubsList);
        String defaultClubId = "";
        int clubid = Config.getInstance().getDefaultClubId();
        // -1 means no default club, which is sent as an empty defclub.
        if (clubid != -1) {
            defaultClubId = Integer.toString(clubid);
        }
        addParam("defclub", defaultClubId);
        String pushScope = Preferences.getPushScope(App.instance());
        // Only these two scope values add pushscope and clubssubscribed; any other stored value
        // sends neither. defaultClubOnly subscribes to defclub, and allClubs to the full
        // clubsonlist.
        if (pushScope.equals("defaultClubOnly")) {
            addParam("pushscope", "defaultClubOnly");
            addParam("clubssubscribed", defaultClubId);
        } else if (pushScope.equals("allClubs")) {
            addParam("pushscope", "allClubs");
            addParam("clubssubscribed", clubsList);
        }

        addParam("devtoken", MFInstanceIDListenerService.getPushRegistrationId());
        // Alert and sound follow the notification setting, while badge is always disabled and
        // pushsupported is always yes.
        if (NotificationUtils.isNotificationEnabled()) {

            addParam("pushalert", "enabled");
            addParam("pushbadge", "disabled");
            addParam("pushsound", "enabled");
            addParam("pushsupported", "yes");
        } else {
            addParam("pushalert", "disabled");
            addParam("pushbadge", "disabled");
            addParam("pushsound", "disabled");
            addParam("pushsupported", "yes");
        }

    }

    @Override
    public void handleSuccessResponse(JSONObject responseData) {
        try {
            // The id is stored only when success is true. A missing success or id key throws a
            // JSONException that is swallowed, which leaves the stored id unchanged.
            if (responseData.getBoolean("success")) {
                int installationId = responseData.getInt("appInstallationId");
                Config.getInstance().setAppInstallationId(Integer.toString(installationId));
            }
        } catch (JSONException e) {
        }


        // The listener is told of success even when the body could not be parsed.
        if (this.listener != null) {
            this.listener.onSuccessResponse(this, this);
        }
    }

    @Override
    public void handleErrorResponse(MFResponseError error) {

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
