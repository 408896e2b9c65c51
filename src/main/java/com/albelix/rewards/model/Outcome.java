package com.albelix.rewards.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * What a reward gives; value is the number of points it costs.
 */
@Parcel(value = Parcel.Serialization.FIELD)
public class Outcome {
    private int value;

    /**
     * Parceler needs this no-argument constructor to rebuild the object from a parcel.
     */
    public Outcome() {

    }

    /**
     * A missing or unreadable "value" leaves value at 0.
     */
    public Outcome(JSONObject object) {
        try {
            value = object.getInt("value");
        } catch (JSONException e) {
        }
    }

    public int getValue() {
        return value;
    }
}
