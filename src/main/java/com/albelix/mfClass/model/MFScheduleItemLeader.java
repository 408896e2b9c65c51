/*
 * Holds a trainer's name, filled from JSON by readIO and read back through getName. The
 * no-argument constructor lets MFScheduleItemLeader$$Parcelable create an empty instance and set
 * name by name.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * The trainer who leads a class.
 */
@Parcel
public class MFScheduleItemLeader implements JSONReadable {

    private String name;

    public MFScheduleItemLeader(){

    }

    public MFScheduleItemLeader(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        try {
            // A missing "name" key is caught and printed, so the trainer keeps a null name and
            // construction still succeeds.
            this.name = o.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }
}
