package com.albelix.mfClass.model;

import android.graphics.Color;

import com.albelix.myfitapplib.model.JSONReadable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * The highlight of a class row: a short text and its background and font colours, given as
 * colour strings such as "#E91E63".
 */
@Parcel
public class MFCellTheme implements JSONReadable {

    private String text;
    private String backgroundColor;
    private String fontColor;

    public MFCellTheme(){

    }

    /**
     * Keys left out of the JSON leave their fields null; the constructor does not fail for them.
     */
    public MFCellTheme(JSONObject jsonObject) throws IOException, JSONException {
        readIO(jsonObject);
    }

    @Override
    public void readIO(JSONObject o) throws IOException, JSONException {
        // Each key is read in its own try, so one missing key does not stop the others from being
        // read.
        try {
            this.text = o.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.backgroundColor = o.getString("backgroundColor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.fontColor = o.getString("fontColor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * A missing or unreadable colour gives a transparent background.
     */
    public int getBackgroundColor() {
        return parse(backgroundColor, Color.TRANSPARENT);
    }

    /**
     * A missing or unreadable colour gives black text.
     */
    public int getFontColor() {
        return parse(fontColor, Color.BLACK);
    }

    /**
     * Any exception from parsing, including one for a null or unknown colour string, returns the
     * fallback instead.
     */
    private static int parse(String colour, int fallback) {
        try {
            return Color.parseColor(colour);
        } catch (Exception e) {
            return fallback;
        }
    }
}
