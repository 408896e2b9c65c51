package com.albelix.utils;

import android.app.Activity;

import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;

import org.json.JSONObject;

/**
 * Asks the licence server whether an action (e.g. "module.open") is allowed for a module before
 * its content is shown. A refusal is shown to the user with the server's own title and message.
 */
public class LicenceCheckManager {

    /**
     * Callback set for licenceCheck; the activity's finishing state decides whether any of them is
     * heard.
     */
    public interface LicenceListener {
        void onGrantActionSuccess(LicenceResponse response);

        void onLicenceCancel();

        void showUserMessage(String title, String message);

        void onGrantAction(String applink);

        void showLoader(boolean show);

        void openPayWall(String appLink);
    }

    /**
     * Created lazily on first use; licenceCheck keeps no state in fields, so one instance serves
     * every caller.
     */
    private static LicenceCheckManager instance;

    public static LicenceCheckManager getInstance() {
        if (instance == null) {
            instance = new LicenceCheckManager();
        }
        return instance;
    }

    /**
     * Runs the check; the listener hears nothing once the activity is finishing.
     */
    public void licenceCheck(final Activity activity, String action, String moduleId, JSONObject data, final LicenceListener listener) {
        // The loader goes on before the request; if the activity is finishing when the answer
        // comes, neither callback turns it off.
        listener.showLoader(true);
        new LicenceCheckRequest(action, moduleId, data, new SLApiClient.ResultListener() {
            @Override
            public void onSuccessResponse(SLApiClient client, Object result) {
                // A finishing activity hears nothing, so listener code may touch its views without
                // checking.
                if (activity.isFinishing()) {
                    return;
                }
                listener.showLoader(false);
                listener.onGrantActionSuccess((LicenceResponse) result);
            }

            @Override
            public void onErrorResponse(SLApiClient client, MFResponseError error) {
                if (activity.isFinishing()) {
                    return;
                }
                listener.showLoader(false);
                // Title and description come from the error object as the request reported it.
                listener.showUserMessage(error.getTitle(), error.getDescription());
            }
        }).fire();
    }

    /**
     * POST licence/check with the action, the module id and the caller's data.
     */
    static class LicenceCheckRequest extends SLApiClient {
        private String action;
        private String moduleId;
        private JSONObject data;

        LicenceCheckRequest(String action, String moduleId, JSONObject data, ResultListener listener) {
            super(listener);
            this.action = action;
            this.moduleId = moduleId;
            this.data = data;
            // Set in the constructor so the base client sends POST for this request.
            this.httpMethodName = "POST";
        }

        @Override
        public void willSendRequest() {
            // The base client's own params go in first; the three fields follow.
            super.willSendRequest();
            addBodyParam("action", action);
            addBodyParam("moduleId", moduleId);
            addBodyParam("data", data);
        }

        @Override
        public void handleSuccessResponse(JSONObject jsonObject) {
            super.handleSuccessResponse(jsonObject);
            // Any success body counts as a grant; the LicenceResponse takes no fields from it.
            listener.onSuccessResponse(this, new LicenceResponse());
        }

        @Override
        public String getPath() {
            return "licence/check";
        }
    }
}
