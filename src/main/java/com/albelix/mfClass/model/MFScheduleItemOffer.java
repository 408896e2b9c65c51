/*
 * Holds a class price and its currency, filled from JSON by readIO and read back through getPrice
 * and getCurrency. The no-argument constructor lets MFScheduleItemOffer$$Parcelable create an
 * empty instance and set both fields by name.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * A price offer for a class; a missing price stays null.
 */
@Parcel
public class MFScheduleItemOffer implements JSONReadable {

    /**
     * A boxed Double, so "no price" can be told apart from a price of 0.
     */
    private Double price;
    private String currency;

    public MFScheduleItemOffer(){

    }

    public MFScheduleItemOffer(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        try {
            // getDouble returns a primitive that is boxed into price. If the key is missing, the
            // JSONException is caught, price keeps its null, and currency is still read in its own
            // try.
            this.price = o.getDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.currency = o.getString("currency");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
