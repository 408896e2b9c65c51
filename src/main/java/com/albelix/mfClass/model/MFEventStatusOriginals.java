package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * One change made to a class: the message and the value it had before. getString gives the
 * text "null" for a JSON null, which is how a missing previous value arrives.
 */
@Parcel
public class MFEventStatusOriginals implements JSONReadable {

    private String msg;
    private String previousMsg;

    public MFEventStatusOriginals(){

    }

    /**
     * Absent keys leave their fields null. The JSONException is only printed.
     */
    public MFEventStatusOriginals(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        try {
            this.msg = o.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.previousMsg = o.getString("previousMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMsg() {
        return msg;
    }

    /**
     * May hold the text "null" rather than null, so a null check alone does not detect a missing
     * previous value.
     */
    public String getPreviousMsg() {
        return previousMsg;
    }
}
