package com.albelix.locationFinder;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * A club site (or sub-site) with its id, name and the time zone its classes are shown in.
 */
@Parcel
public class Location implements JSONReadable {

    private String locationId;
    private String name;
    private TimeZone timeZone;

    /**
     * Needed by Location$$Parcelable.read, which builds an empty Location and then sets its
     * fields.
     */
    public Location(){

    }

    public Location(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        try {
            this.locationId = o.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.name = o.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString gives "" for a missing key, and TimeZone.getTimeZone then gives GMT, so the
        // site always has a time zone to format its times in.
        this.timeZone = TimeZone.getTimeZone(o.optString("timezone"));
    }

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
