/*
 * Holds a category's id and name, filled from JSON by readIO. The no-argument constructor lets
 * MFScheduleItemCategory$$Parcelable create an empty instance and set both fields by name.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * A category of a class type.
 */
@Parcel
public class MFScheduleItemCategory implements JSONReadable {

    private String id;
    private String name;

    public MFScheduleItemCategory(){

    }

    public MFScheduleItemCategory(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        // Each key has its own try, so a missing "id" is printed and left null while "name" is
        // still read, and the same holds the other way round.
        try {
            this.id = o.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.name = o.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
