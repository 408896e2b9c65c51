/*
 * Posts to the partner/profile path for one provider and club and folds the response into the
 * stored user for that provider. The success handler reads the poll period, merges the response
 * keys into the user's metadata inside a Realm transaction, and only then calls the listener, so
 * the listener's redraw sees the merged data. Errors get generic title and description text from
 * the app's strings before reaching the listener.
 */
package com.albelix.membership;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

import io.realm.Realm;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MFPartnerProfileRequest extends SLApiClient {
    private String providerId;
    private int clubId;
    /**
     * Poll period in seconds from the last successful response; it stays 0 when the key is
     * missing.
     */
    public long updateApiFrequency = 0L;

    public MFPartnerProfileRequest(String providerId, int clubId, ResultListener listener) {
        super(listener);
        this.providerId = providerId;
        this.clubId = clubId;
        this.httpMethodName = "POST";
    }

    /**
     * Adds the JSON content type, providerId and clubId just before sending, so callers need not
     * set them.
     */
    @Override
    public void willSendRequest() {
        super.willSendRequest();
        this.addHeader("Content-Type", "application/json");
        this.addBodyParam("providerId", providerId);
        this.addBodyParam("clubId", String.valueOf(clubId));
    }

    @Override
    public void handleSuccessResponse(JSONObject jsonObject) {

        try {
            // getString accepts the value as a number or as a numeric string; a missing key throws
            // JSONException and leaves the previous value.
            updateApiFrequency = Long.parseLong(jsonObject.getString("updateApiFrequency"));
        } catch (JSONException ignored) {

        }
        super.handleSuccessResponse(jsonObject);
        if (this.listener != null) {

            // Merge the response into the stored user's metadata
            Realm realm = Realm.getDefaultInstance();
            // Merge example: stored {"a":1,"b":2} with response {"b":3,"c":4} becomes
            // {"a":1,"b":3,"c":4}. With no stored metadata the response is stored as is, and with
            // no stored user nothing is written.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    AppUser user = AppUser.getUserByProviderId(providerId);
                    if (user != null) {
                        if (user.getMetaData() != null && !user.getMetaData().isEmpty()) {
                            try {
                                JSONObject metaData = new JSONObject(user.getMetaData());
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    metaData.put(key, jsonObject.get(key));
                                }
                                user.setMetaData(metaData.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            user.setMetaData(jsonObject.toString());
                        }
                    }
                }
            });
            // The Realm instance is closed after the synchronous transaction and before the
            // listener runs.
            realm.close();

            this.listener.onSuccessResponse(this, this);
        } else if (this.listener != null) {
            this.getError().setCode(ERROR_UNREADABLE);
            handleErrorResponse(this.getError());
        }
    }

    public void handleErrorResponse(MFResponseError error) {
        if (this.listener != null) {
            if(!error.hasErrorTitle()) {
                error.setTitle(getErrorTitleFor(error.getCode()));
            }
            if(!error.hasErrorDescription()) {
                error.setDescription(getErrorMessageFor(error.getCode()));
            }
            // Codes other than 1002 and 1003 get the generic profile message, replacing any server
            // description; those two codes keep theirs.
            if(error.getCode() != 1002 && error.getCode() !=  1003) {
                error.setDescription(getErrorMessageFor(error.getCode()));
            }
            this.listener.onErrorResponse(this, error);
        }

    }

    /**
     * Returns the same string for every code.
     */
    public String getErrorMessageFor(int responseCode) {
        return App.instance().getString(R.string.mf_profile_error_message);
    }

    public String getErrorTitleFor(int responseCode) {
        return App.instance().getString(R.string.default_unknown_error_title);
    }

    public String getPath() {
        return "partner/profile";
    }

}
