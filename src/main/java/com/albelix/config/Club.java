package com.albelix.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A club of this app, as the bundled settings file describes it.
 */
public class Club {
    private int id;
    private String accountId;

    /**
     * Each field is read on its own: a missing id leaves 0, and a missing accountId leaves null.
     */
    private Club(JSONObject data) {
        try {
            id = data.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            accountId = data.getString("accountId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    /** Every club of the settings file (its "club"). */
    public static List<Club> getAll() {
        List<Club> clubs = new ArrayList<>();
        // The settings hold one "club" object, so the list has at most one club, or none without
        // it.
        JSONObject club = Config.getInstance().getSettings().optJSONObject("club");
        if (club != null) {
            clubs.add(new Club(club));
        }
        return clubs;
    }

    /** The ids of all clubs, comma separated, e.g. "101". */
    public static String getAllIdsAsString() {
        // Empty string when there is no club.
        StringBuilder ids = new StringBuilder();
        for (Club club : getAll()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(club.getId());
        }
        return ids.toString();
    }
}
