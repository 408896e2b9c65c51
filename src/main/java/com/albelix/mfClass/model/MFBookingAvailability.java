/*
 * Holds the four booking counts of a reservation. They are filled either from a JSON object
 * through readIO, or by MFBookingAvailability$$Parcelable through the no-argument constructor and
 * field access by name.
 */
package com.albelix.mfClass.model;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class MFBookingAvailability implements JSONReadable {

    private int attendees;
    private int available;
    private int capacity;
    private int waitlist;

    /**
     * Required by MFBookingAvailability$$Parcelable.read, which creates an empty instance and then
     * sets each field.
     */
    public MFBookingAvailability(){

    }

    public  MFBookingAvailability(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    /**
     * Each key is read in its own try, so a missing or non-integer value prints a stack trace and
     * leaves only that count unchanged (0 on a fresh object), while the other three are still
     * read.
     */
    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        try {
            this.waitlist = o.getInt("waitlist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.attendees = o.getInt("attendees");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.available = o.getInt("available");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.capacity = o.getInt("capacity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getAttendees() {
        return attendees;
    }

    public void setAttendees(int attendees) {
        this.attendees = attendees;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getWaitlist() {
        return waitlist;
    }

    public void setWaitlist(int waitlist) {
        this.waitlist = waitlist;
    }

}
