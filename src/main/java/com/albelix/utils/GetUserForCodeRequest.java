/*
 * Exchanges a code for a user record. It POSTs to user/code/<code>, asks for the profile, and
 * turns the reply into two stored AppUser rows before running SLLoginUserApi.afterLogin: one for
 * the user id, and one for the external identity and profile. On success the listener gets the
 * first user; otherwise it gets an error whose title and description fall back to generic strings.
 */
package com.albelix.utils;

import com.albelix.accounts.SLLoginUserApi;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserForCodeRequest extends SLApiClient {

    private String code;

    public GetUserForCodeRequest(String code, SLApiClient.ResultListener listener) {
        super(listener);
        this.code = code;
    }

    @Override
    public String getPath() {
        return "user/code/"+code;
    }

    @Override
    public void willSendRequest() {

        // The base setup runs first, and then the JSON content type, POST method and fetchProfile
        // flag are added on top.
        super.willSendRequest();
        addHeader("Content-Type", "application/json");
        httpMethodName = "POST";
        addBodyParam("fetchProfile", true);


    }

    @Override
    public void handleSuccessResponse(JSONObject response) {
        super.handleSuccessResponse(response);

        boolean success = false;
        AppUser user = new AppUser();
        AppUser externalUser = new AppUser();
        try{
            JSONObject userJson = response.getJSONObject("user");
            // getString throws JSONException when "user" or "id" is missing, so such a reply ends
            // in the catch with success still false.
            if(userJson.getString("id") == null){

                throw new JSONException("Invalid user");
            }

            success = true;

            String mfUserId = userJson.getString("id");
            String accountId = Config.getCurrentAccountId();
            // The account id is attached only when Config has a non-empty one; otherwise the user
            // is saved without an account or provider id.
            if(accountId != null && accountId.length() > 0) {
                user.setAccountId(accountId);
                user.setProviderId("mf-"+accountId);
                externalUser.setAccountId(accountId);
            }
            user.setMemberId(mfUserId);
            // The external record is linked to the user through mfUserId, set from the same id.
            externalUser.setMfUserId(mfUserId);
            user.setProviderType("mf");
            user.save();


            try{
                // getJSONObject throws when the key is missing, and the inner catch then skips
                // just this section; optString returns an empty string for any missing field.
                if(userJson.getJSONObject("externalIdentity") != null){
                    JSONObject externalIdentity = userJson.getJSONObject("externalIdentity");
                    externalUser.setMemberId(externalIdentity.optString("id"));
                    externalUser.setProviderId(externalIdentity.optString("providerId"));
                    externalUser.setProviderType("web");
                }
            }catch(Exception e){}
            try{
                if(userJson.getJSONObject("profile") != null){
                    // extracting profile
                    JSONObject profile = userJson.getJSONObject("profile");
                    externalUser.setFirstName(profile.optString("firstName"));
                    externalUser.setLastName(profile.optString("lastName"));
                    externalUser.setEmail(profile.optString("email"));
                    externalUser.setUserName(profile.optString("username"));
                }
            }catch(Exception e){}
            // Saved even when neither optional section was present, in which case it holds only
            // the link and the account id.
            externalUser.save();
            SLLoginUserApi.afterLogin();

        }catch(JSONException e){
            e.printStackTrace();
        }
        // With no listener, neither success nor error is reported. On failure the shared error is
        // marked ERROR_UNREADABLE and sent through handleErrorResponse so it receives its default
        // texts.
        if(success && listener != null){
            listener.onSuccessResponse(this, user);
        }else{
            if(listener != null) {
                getError().setCode(ERROR_UNREADABLE);
                handleErrorResponse(getError());
            }
        }
    }

    @Override
    public void handleErrorResponse(MFResponseError error) {
        if(listener != null){
            // Fills in only a title or description the server did not already supply.
            if (!error.hasErrorTitle()) {
                error.setTitle(getErrorTitleFor(error.getCode()));
            }
            if (!error.hasErrorDescription()) {
                error.setDescription(getErrorMessageFor(error.getCode()));
            }

            listener.onErrorResponse(this, error);
        }
    }
    @Override
    public String getErrorMessageFor(int errorCode) {
        // Every code, 1008 included, maps to the same generic message, and getErrorTitleFor below
        // works the same way.
        switch (errorCode){
            case 1008:
                return App.instance().getString(R.string.default_unknown_error_message);
            default:
                return App.instance().getString(R.string.default_unknown_error_message);
        }

    }

    @Override
    public String getErrorTitleFor(int errorCode) {
        switch (errorCode){
            case 1008:
                return App.instance().getString(R.string.default_unknown_error_title);
            default:
                return App.instance().getString(R.string.default_unknown_error_title);
        }

    }
}
