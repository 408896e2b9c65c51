/*
 * Maps event status strings to three constants, each carrying two string resource ids and a
 * display color. Static maps are filled once when the enum loads: text to constant, the reverse
 * for getToString, and constant to color. Text that is not recognised resolves to NONE.
 */
package com.albelix.mfClass.model;

import android.graphics.Color;

import com.albelix.freeems.R;

import java.util.HashMap;
import java.util.Map;

public enum MFEventStatusType {
    CANCELLED(R.string.mf_status_display_cancelled, R.string.mf_status_display_cancelled),
    CHANGED(R.string.mf_booking_item_active,R.string.mf_booking_item_active),
    NONE (R.string.GS_STATUS_LISTDISPLAYNAME_BOOKED_APID_NON_USAGE, R.string.GS_STATUS_DISPLAYNAME_BOOKED_APID_NON_USAGE);

    /**
     * Holds exactly one key per constant, so the reverse map built from it is one-to-one and
     * getToString returns each constant's own name.
     */
    private static Map<String, MFEventStatusType> map_from_str = new HashMap<String, MFEventStatusType>(6);
    private static Map<MFEventStatusType, String> map_to_str;
    private int name;
    private int desc;

    static {
        map_from_str.put("NONE", NONE); //default value
        map_from_str.put("CANCELLED", CANCELLED);
        map_from_str.put("CHANGED", CHANGED);

        map_to_str = new HashMap<MFEventStatusType, String>(6);
        for (Map.Entry<String, MFEventStatusType> e : map_from_str.entrySet()) {
            map_to_str.put(e.getValue(), e.getKey());
        }
    }

    // initialise the booking status to color map
    private static Map<MFEventStatusType, Integer> map_to_color;
    static {
        map_to_color = new HashMap<MFEventStatusType, Integer>(5);
        map_to_color.put(CANCELLED,  Color.rgb(209, 51, 46));
        map_to_color.put(CHANGED,  Color.rgb(66, 139, 202));
        map_to_color.put(NONE,  Color.rgb(0, 128, 0));
    }

    MFEventStatusType(int name, int desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Null or any string other than the three exact, case-sensitive keys gives NONE.
     */
    public static MFEventStatusType getFromString(String value) {
        MFEventStatusType status = map_from_str.get(value);
        return (status == null) ? NONE : status;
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

    /**
     * Every constant has a color in the map; the 0 fallback covers any constant added later
     * without one.
     */
    public int getColor() {
        Integer c = map_to_color.get(this);
        return (c != null) ? c : 0;
    }

}
