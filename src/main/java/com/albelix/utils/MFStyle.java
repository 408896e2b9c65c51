/*
 * Lazily creates one shared holder of two colour ints. The values are read from the settings'
 * "theme" object the first time the holder is requested and stay fixed for the rest of the
 * process; callers only read them through the two getters.
 */
package com.albelix.utils;

import android.graphics.Color;

import com.albelix.config.Config;

import org.json.JSONObject;

/**
 * The club's theme colours from the settings file ("theme": "color", "contrastColor").
 */
public class MFStyle {
    private static MFStyle instance;

    private int themeColor = Color.BLACK;
    private int themeContrastColor = Color.WHITE;

    /**
     * Synchronized so two threads asking for the first time at once cannot each construct an
     * instance and parse the settings twice.
     */
    public static synchronized MFStyle getInstance() {
        if (instance == null) {
            instance = new MFStyle();
        }
        return instance;
    }

    private MFStyle() {
        JSONObject theme = Config.getInstance().getSettings().optJSONObject("theme");
        if (theme != null) {
            // Each colour has its own try, so a missing or unparsable "color" still lets a good
            // "contrastColor" apply; a colour that fails keeps its default of black or white.
            try {
                themeColor = Color.parseColor(theme.getString("color"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                themeContrastColor = Color.parseColor(theme.getString("contrastColor"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getThemeContrastColor() {
        return themeContrastColor;
    }
}
