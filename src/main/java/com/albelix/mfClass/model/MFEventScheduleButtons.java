/*
 * Holds the title of one action button, filled from a JSON object by readIO and read back through
 * getTitle. The no-argument constructor lets MFEventScheduleButtons$$Parcelable create an empty
 * instance and then set title by name.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * An action button offered for a class, given as an object in "allowedActions".
 */
@Parcel
public class MFEventScheduleButtons implements JSONReadable {

    private String title;

    public MFEventScheduleButtons(){

    }

    public MFEventScheduleButtons(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        // A missing "title" key throws a JSONException, which is caught and printed, so the button
        // keeps a null title instead of failing construction.
        try {
            this.title = o.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }
}
