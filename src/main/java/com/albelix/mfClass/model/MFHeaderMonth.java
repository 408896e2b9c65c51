package com.albelix.mfClass.model;

/**
 * A month title in the schedule's month list.
 */
public class MFHeaderMonth {

    public String title;

    /**
     * Holds the title as given. This class is neither parcelled nor read from JSON.
     */
    public MFHeaderMonth(String title) {
        this.title = title;
    }
}
