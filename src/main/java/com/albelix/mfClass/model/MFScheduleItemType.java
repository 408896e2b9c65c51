/*
 * Holds a schedule item type's id, filled from JSON by readIO or by
 * MFScheduleItemType$$Parcelable, which builds it empty and sets id by reflection.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * The activity type of a class; its categories are read by MFScheduleItem.
 */
@Parcel
public class MFScheduleItemType implements JSONReadable {

    private String id;

    public MFScheduleItemType(){

    }

    public MFScheduleItemType(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        // A missing "id" is printed and leaves id null instead of failing construction.
        try {
            this.id = o.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }
}
