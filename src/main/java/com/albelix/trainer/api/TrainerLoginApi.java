package com.albelix.trainer.api;

import com.albelix.aws.SLApiClient;

import org.json.JSONObject;

/**
 * POST to trainer/login with a staff member's credentials. The api object itself is the result;
 * a credential the server no longer accepts comes back as error 1007.
 */
public class TrainerLoginApi extends SLApiClient {

    private String username;
    private String password;

    public TrainerLoginApi(final ResultListener listener) {
        super(listener);
        this.httpMethodName = "POST";
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void willSendRequest() {
        super.willSendRequest();
        // Added on every send from the values set on the api.
        addBodyParam("username", username);
        addBodyParam("password", password);
    }

    @Override
    public void handleSuccessResponse(final JSONObject jsonObject) {
        super.handleSuccessResponse(jsonObject);
        if (listener != null) {
            listener.onSuccessResponse(this, this);
        }
    }

    @Override
    public String getPath() {
        return "trainer/login";
    }
}
