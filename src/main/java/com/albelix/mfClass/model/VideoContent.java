package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * A video attached to a class: its kind and the id of the stream that plays it.
 */
@Parcel
public class VideoContent implements JSONReadable {

    private String type;
    private String streamId;

    /**
     * The parcel reader calls this constructor, then sets type and streamId through reflection.
     */
    public VideoContent(){

    }

    public VideoContent(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        // Each key is read in its own try, so a missing "type" does not stop "streamId" from being
        // read. Any missing key leaves its field null.
        try {
            this.type = o.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.streamId = o.getString("streamId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSupport() {
        // Only the club's own streams can be played by the app's player.
        return "stream".equals(type) && streamId != null && streamId.length() > 0;
    }
}
