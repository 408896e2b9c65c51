package com.albelix.trainer.api;

import com.albelix.aws.SLApiClient;

import org.json.JSONObject;

/**
 * POST to trainer/login with a staff member's credentials. The api object itself is the result;
 * a credential the server no longer accepts comes back as error 1007.
 */
public class TrainerLoginApi extends SLApiClient {

    public TrainerLoginApi(final ResultListener listener) {
        super(listener);
        // Credentials go as body parameters, so setUsername and setPassword must be called before
        // the request is sent.
        this.httpMethodName = "POST";
    }

    public void setUsername(String username) {
        addBodyParam("username", username);
    }

    public void setPassword(String password) {
        addBodyParam("password", password);
    }

    @Override
    public void handleSuccessResponse(final JSONObject jsonObject) {
        super.handleSuccessResponse(jsonObject);
        if (listener != null) {
            // The api object is passed as the result. Callers read what they need from it.
            listener.onSuccessResponse(this, this);
        }
    }

    @Override
    public String getPath() {
        return "trainer/login";
    }
}
