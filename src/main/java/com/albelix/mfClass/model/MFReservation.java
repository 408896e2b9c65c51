/*
 * Models a member's reservation state for a session: booking and cancellation window strings,
 * enabled flags, attendance, ids and status, and a nested MFBookingAvailability. readIO fills it
 * from a JSON object and tolerates missing keys field by field. MFReservation$$Parcelable uses the
 * no-argument constructor and the fields to parcel it.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class MFReservation implements JSONReadable {

    /**
     * Boxed so that a key missing from JSON leaves null, which the parcel wrapper keeps distinct
     * from false.
     */
    private Boolean loginEnabled;
    private Boolean enabled;
    public String bookFrom;
    public String bookUntil;
    public String cancelUntil;
    public String cancelFrom;
    public MFBookingAvailability availability;
    /**
     * Starts as false rather than null, so a reservation without attendance data reads as not
     * attended.
     */
    public Boolean attended = false;
    /**
     * Filled only from reservationDetails; they stay null when it is absent or unreadable.
     */
    public String eventId, reservationId, userStatus;

    public MFReservation(){

    }

    public  MFReservation(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    /**
     * Each top-level key is read in its own try, so a missing value prints a stack trace and
     * leaves only that field as it was, without stopping the rest.
     */
    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        try {
            this.enabled = o.getBoolean("enabled");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.loginEnabled = o.getBoolean("loginEnabled");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.bookFrom = o.getString("bookFrom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.bookUntil = o.getString("bookUntil");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.cancelFrom = o.getString("cancelFrom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.cancelUntil = o.getString("cancelUntil");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            // reservationDetails may arrive as an object or as an array. This block handles the
            // object form and the next handles the array; whichever shape does not match throws
            // and is caught.
            JSONObject reservationDetails = o.getJSONObject("reservationDetails");
            if (reservationDetails != null){
                // These three reads share one try, so a missing reservationId also skips
                // userStatus and eventId, while attended has its own guard.
                this.reservationId = reservationDetails.getString("reservationId");
                this.userStatus = reservationDetails.getString("userStatus");
                this.eventId = reservationDetails.getString("eventId");
                try {
                    this.attended = reservationDetails.getBoolean("attended");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Only the first array element is used, and an empty array changes nothing. Each key
            // has its own try, so one missing value does not block the others.
            JSONArray jsonArray = o.getJSONArray("reservationDetails");
            if (jsonArray.length() != 0){
                JSONObject reservationDetails = jsonArray.getJSONObject(0);

                try {
                    this.userStatus = reservationDetails.getString("userStatus");
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    this.attended = reservationDetails.getBoolean("attended");
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    this.eventId = reservationDetails.getString("eventId");
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    this.reservationId = reservationDetails.getString("reservationId");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A missing or non-object availability value is caught and leaves availability null.
            JSONObject jsonObject = o.getJSONObject("availability");
            if (jsonObject != null){
                availability = new MFBookingAvailability(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getLoginEnabled() {
        return loginEnabled;
    }

    public void setLoginEnabled(Boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public void setCancelUntil(String cancelUntil) {
        this.cancelUntil = cancelUntil;
    }

    public String getCancelUntil() {
        return cancelUntil;
    }

    public String getCancelFrom() {
        return cancelFrom;
    }

    public void setCancelFrom(String cancelFrom) {
        this.cancelFrom = cancelFrom;
    }

    public String getBookFrom() {
        return bookFrom;
    }

    public void setBookFrom(String bookFrom) {
        this.bookFrom = bookFrom;
    }

    public String getBookUntil() {
        return bookUntil;
    }

    public void setBookUntil(String bookUntil) {
        this.bookUntil = bookUntil;
    }
}
