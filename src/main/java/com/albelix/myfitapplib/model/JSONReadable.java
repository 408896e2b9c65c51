package com.albelix.myfitapplib.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A model filled in from a server JSON object.
 */
public interface JSONReadable {
    /**
     * Fills this object from one server object. Exceptions reach the caller, so it can treat the
     * data as unreadable.
     */
    void readIO(JSONObject data) throws IOException, JSONException;
}
