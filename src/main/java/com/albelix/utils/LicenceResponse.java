package com.albelix.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The licence server's grant: which action was granted for which module.
 */
public class LicenceResponse {
    public String action;
    public String moduleId;

    public LicenceResponse(JSONObject json) {
        try {
            action = json.getString("action");
        } catch (JSONException ignored) {
        }
        try {
            moduleId = json.getString("moduleId");
        } catch (JSONException ignored) {
        }
    }
}
