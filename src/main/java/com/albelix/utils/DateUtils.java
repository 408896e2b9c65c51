package com.albelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day bounds in the device's time zone, and ISO 8601 texts.
 */
public class DateUtils {
    /**
     * Tried in order, from the most precise to the least. XXX accepts either "Z" or an offset such
     * as +02:00.
     */
    private static final String[] ISO8601_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX"};

    /** Midnight starting the day offsetDays days after the date's day. */
    public static Date getStartOfDay(Date date, int offsetDays) {
        // The Calendar uses the device's default time zone, so day bounds are local days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH rolls into the next or previous month and year. For example, 31
        // January + 1 gives 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The last millisecond of the date's day. */
    public static Date getEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Example: any time on 1 May gives 1 May 23:59:59.999, one millisecond before midnight of
        // 2 May.
        calendar.setTime(getStartOfDay(date, 1));
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /** Reads e.g. "2024-05-01T10:00:00Z" or "2024-05-01T10:00:00.000+02:00"; null if unreadable. */
    public static Date getDateExtractFromISO8601String(String text) {
        for (String format : ISO8601_FORMATS) {
            try {
                // A new formatter is made per call, so nothing is shared between threads.
                // parse(String) reads from the start, so trailing text after a match is ignored.
                return new SimpleDateFormat(format, Locale.US).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** e.g. "2024-05-01T08:00:00.000Z" (UTC). */
    public static String getISO8601StringFromDateWithMilliSec(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The 'Z' in the pattern is literal text, which is only correct because the zone is set to
        // UTC.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }
}
