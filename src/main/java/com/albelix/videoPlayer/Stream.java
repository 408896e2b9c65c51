package com.albelix.videoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of a shop front, as the SL API's stream JSON gives it.
 */
public class Stream {

    private String id;
    private String title;
    private String posterImage;
    private String subText;
    private int duration;
    private String description;
    private String videoUrl;

    /**
     * o must not be null. A missing or mistyped key leaves its field null, or 0 for duration; none
     * of them makes the constructor throw.
     */
    public Stream(JSONObject o) {
        try {
            this.id = o.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.title = o.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Optional keys fail silently; only id, title and videoUrl print a trace when absent.
        try {
            this.posterImage = o.getString("posterImage");
        } catch (JSONException e) {
        }
        try {
            this.subText = o.getString("subText");
        } catch (JSONException e) {
        }
        try {
            this.duration = o.getInt("duration");
        } catch (JSONException e) {
        }
        try {
            this.description = o.getString("description");
        } catch (JSONException e) {
        }
        try {
            this.videoUrl = o.getString("videoUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The sub text and the duration (seconds, shown as m:ss or h:mm:ss) joined by " | ", e.g.
     * "Yoga | 12:05"; either part is left out when absent, so the result may be empty but is
     * never null.
     */
    public String getSubTextWithDuration() {
        String durationText = "";
        // Zero or negative duration counts as absent.
        if (duration > 0) {
            // 3725 s gives 1:02:05; 725 s gives 12:05.
            int hours = duration / 3600;
            int minutes = (duration % 3600) / 60;
            int seconds = duration % 60;
            // Locale.US keeps ASCII digits whatever the device locale.
            durationText = hours > 0
                    ? String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                    : String.format(java.util.Locale.US, "%d:%02d", minutes, seconds);
        }
        if (subText == null || subText.isEmpty()) {
            return durationText;
        }
        if (durationText.isEmpty()) {
            return subText;
        }
        return subText + " | " + durationText;
    }
}
