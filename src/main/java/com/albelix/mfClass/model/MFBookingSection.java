package com.albelix.mfClass.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One day of the schedule's day strip: its labels, the day it stands for and the classes loaded
 * for it.
 */
public class MFBookingSection {

    /**
     * Starts empty, so a day that has not been loaded yet has no classes rather than null.
     */
    public ArrayList<MFScheduleItem> classList = new ArrayList<>();

    /** Short weekday, for example "Tue". */
    public String day;

    /** Day of the month, for example "05". */
    public String date;

    /** Month title shown in the strip's sticky header, for example "March 2024". */
    public String month;

    private Date dayDate;

    /**
     * Leaves the labels null, and getListMonthId then returns 0.
     */
    public MFBookingSection() {

    }

    /**
     * Fills the labels from the given day in the device's time zone and locale.
     */
    public MFBookingSection(Date dayDate) {
        this.dayDate = dayDate;
        this.day = new SimpleDateFormat("EEE", Locale.getDefault()).format(dayDate);
        this.date = new SimpleDateFormat("dd", Locale.getDefault()).format(dayDate);
        this.month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(dayDate);
    }

    /**
     * Days of the same month share this id (yyyyMM, for example 202403), so the strip groups them
     * under one month header. A section built without a day gives 0.
     */
    public long getListMonthId() {
        if (dayDate == null) {
            return 0;
        }
        // Locale.US keeps the digits ASCII, so parseLong succeeds whatever the device's locale.
        // The labels above follow that locale.
        return Long.parseLong(new SimpleDateFormat("yyyyMM", Locale.US).format(dayDate));
    }
}
