/*
 * Request that posts an event log to the active host's /events/gslog.php. Both response handlers
 * are empty, so results and failures reach no one through this class, and error texts are the
 * generic unknown-error strings.
 */
package com.albelix.utils;

import com.albelix.api.BaseApiClient;
import com.albelix.api.MFBaseRequest;
import com.albelix.api.MFResponseError;
import com.albelix.freeems.R;
import com.albelix.home.HomeLayout;
import com.albelix.home.HomeTile;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.Preferences;

import java.util.ArrayList;

import org.json.JSONObject;

public class GSEventLog extends MFBaseRequest {
    public HomeLayout homeLayout;
    public ArrayList<HomeTile> homeTiles = new ArrayList<>();

    public GSEventLog(BaseApiClient.Listener listener) {
        super(null,listener);
        // The host is read from Preferences once, at construction, so a later host change does not
        // affect this request.
        url = Preferences.getActiveHost(App.instance())+"/events/gslog.php";
    }

    public GSEventLog(String url, BaseApiClient.Listener listener) {
        // Uses the given URL as it is instead of the active host.
        super(url, listener);
    }

    @Override
    public void willSendRequest() {
        super.willSendRequest();

    }

    @Override
    public void handleErrorResponse(MFResponseError error) {

    }

    @Override
    public void handleSuccessResponse(JSONObject response) {

    }

    @Override
    public String getErrorMessageFor(int errorCode) {
        return App.instance().getString(R.string.default_unknown_error_message);
    }

    @Override
    public String getErrorTitleFor(int errorCode) {
        return App.instance().getString(R.string.default_unknown_error_title);
    }
}
