/*
 * Holds a session's start and end text, its time zone and an optional MFReservation. It is read
 * from JSON through readIO, or rebuilt from a parcel by MFMetaItems$$Parcelable.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class MFMetaItems implements JSONReadable {

    private String startDate;
    private String endDate;
    private TimeZone timeZone;

    private MFReservation reservation;

    public MFMetaItems(){

    }

    public  MFMetaItems(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        // The JSON keys startTime and endTime feed startDate and endDate; a missing key prints a
        // stack trace and leaves that field unchanged.
        try {
            this.startDate = o.getString("startTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.endDate = o.getString("endTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // optString does not throw for a missing key, and TimeZone.getTimeZone returns GMT for
            // an id it does not recognise.
            this.setTimeZone(o.optString("timezone"));
        } catch (Exception e) {
        }

        try {
            // A missing or non-object reservation value throws, is caught, and leaves reservation
            // null.
            JSONObject jsonObject = o.getJSONObject("reservation");
            if (jsonObject != null){
                reservation = new MFReservation(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Takes a zone id string rather than a TimeZone; the parcel wrapper sets the field directly
     * instead.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = TimeZone.getTimeZone(timeZone);
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public MFReservation getReservation() {
        return reservation;
    }

    public void setReservation(MFReservation reservation) {
        this.reservation = reservation;
    }
}
