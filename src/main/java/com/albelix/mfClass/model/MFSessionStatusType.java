/*
 * Turns session status strings into ten constants, each with two string resource ids and a color.
 * Static maps built once at class load translate text to constant, constant back to text for
 * getToString, and constant to color. Text that is not recognised maps to UNKNOWN.
 */
package com.albelix.mfClass.model;

import android.graphics.Color;

import com.albelix.freeems.R;

import java.util.HashMap;
import java.util.Map;

public enum MFSessionStatusType {
    UNKNOWN(R.string.mf_status_displayname_unknown, R.string.mf_status_displayname_unknown),
    AVAILABLE (R.string.mf_status_displayname_unbooked,R.string.mf_status_displayname_unbooked),
    BOOKED_WAITLIST(R.string.mf_status_displayname_booked_waiting_list, R.string.mf_status_displayname_booked_waiting_list),
    BOOKED(R.string.mf_booking_success_title, R.string.mf_booking_success_title),
    OVERLAP(R.string.mf_status_display_booked_paid, R.string.mf_status_display_booked_paid),
    UNBOOKED(R.string.mf_status_displayname_unbooked, R.string.mf_status_displayname_unbooked),
    CANCELLED(R.string.mf_status_display_cancelled, R.string.mf_status_display_cancelled),
    ACTIVE(R.string.mf_booking_item_active,R.string.mf_booking_item_active),
    CHANGED(R.string.mf_booking_item_active,R.string.mf_booking_item_active),
    NONE (R.string.GS_STATUS_LISTDISPLAYNAME_BOOKED_APID_NON_USAGE, R.string.GS_STATUS_DISPLAYNAME_BOOKED_APID_NON_USAGE);

    /**
     * Twelve keys cover ten constants: AVAILABLE is reached from the empty string and from
     * AVAILABLE, and UNBOOKED from both unBooked and UNBOOKED. Lookup is case sensitive.
     */
    private static Map<String, MFSessionStatusType> map_from_str = new HashMap<String, MFSessionStatusType>(6);
    private static Map<MFSessionStatusType, String> map_to_str;
    private int name;
    private int desc;

    static {
        map_from_str.put("", AVAILABLE);
        map_from_str.put("AVAILABLE", AVAILABLE);
        map_from_str.put("WAITING", BOOKED_WAITLIST);
        map_from_str.put("BOOKED", BOOKED);
        map_from_str.put("OVERLAP", OVERLAP);
        map_from_str.put("UNKNOWN", UNKNOWN);
        map_from_str.put("NONE", NONE);
        map_from_str.put("CANCELLED", CANCELLED);
        map_from_str.put("ACTIVE", ACTIVE);
        map_from_str.put("CHANGED", CHANGED);
        map_from_str.put("unBooked", UNBOOKED);
        map_from_str.put("UNBOOKED", UNBOOKED);

        map_to_str = new HashMap<MFSessionStatusType, String>(6);
        // Where two keys share a constant, the later entry in HashMap iteration order wins, so
        // getToString for AVAILABLE or UNBOOKED returns one of its two keys. BOOKED_WAITLIST turns
        // back into WAITING, not its own name.
        for (Map.Entry<String, MFSessionStatusType> e : map_from_str.entrySet()) {
            map_to_str.put(e.getValue(), e.getKey());
        }
    }

    // initialise the booking status to color map
    private static Map<MFSessionStatusType, Integer> map_to_color;
    static {
        map_to_color = new HashMap<MFSessionStatusType, Integer>(5);
        // ACTIVE and UNBOOKED have no entry, so getColor returns 0 for them, the same as the
        // explicit 0 of UNKNOWN and AVAILABLE.
        map_to_color.put(UNKNOWN, 0);
        map_to_color.put(BOOKED,  Color.rgb(0, 128, 0));
        map_to_color.put(AVAILABLE, 0);
        map_to_color.put(BOOKED_WAITLIST, Color.rgb(0, 128, 255));
        map_to_color.put(OVERLAP,  Color.rgb(0, 128, 0));
        map_to_color.put(CANCELLED,  Color.rgb(209, 51, 46));
        map_to_color.put(CHANGED,  Color.rgb(66, 139, 202));
        map_to_color.put(NONE,  Color.rgb(0, 128, 0));
    }

    MFSessionStatusType(int name, int desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Null or any unmatched text, including a different case such as booked, gives UNKNOWN rather
     * than null.
     */
    public static MFSessionStatusType getFromString(String value) {
        MFSessionStatusType status = map_from_str.get(value);
        return (status == null) ? UNKNOWN : status;
    }

    public String getToString() {
        return map_to_str.get(this);
    }

    public int getName() {
        return name;
    }

    public int getDesc() {
        return desc;
    }

    public int getColor() {
        Integer c = map_to_color.get(this);
        return (c != null) ? c : 0;
    }

}
