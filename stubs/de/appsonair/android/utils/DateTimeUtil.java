// Stand-in for de.appsonair.android.utils.DateTimeUtil (not served): formats a date in a given time zone.
package de.appsonair.android.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

    /**
     * Formats the date with the given format as seen in the given time zone. The format is cloned,
     * so the caller's format keeps its own time zone.
     */
    public static String getTimeZoneAdjustedDateString(DateFormat format, TimeZone timeZone, Date date) {
        DateFormat zoned = (DateFormat) format.clone();
        if (timeZone != null) {
            zoned.setTimeZone(timeZone);
        }
        return zoned.format(date);
    }
}
