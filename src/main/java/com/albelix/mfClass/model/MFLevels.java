/*
 * Holds a class level's name, filled from JSON by readIO and read back through getName. The
 * no-argument constructor lets MFLevels$$Parcelable build an empty instance and set name by name.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * The level of a class, for example "Beginner".
 */
@Parcel
public class MFLevels implements JSONReadable {

    private String name;

    public MFLevels(){

    }

    public MFLevels(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        try {
            // Without a "name" key, the JSONException is caught and printed, and name stays null.
            this.name = o.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }
}
