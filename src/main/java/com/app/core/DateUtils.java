/*
 * Static helpers that format epoch milliseconds or Dates with a caller-given SimpleDateFormat
 * pattern and parse strings back to milliseconds. Each call builds a fresh formatter in the
 * default locale and time zone.
 */
package com.app.core;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatTime(long timemillis, String pattern) {
        return formatDate(new Date(timemillis), pattern);
    }

    public static String formatDate(Date today, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(today);
    }

    /**
     * Returns empty text when the value is zero or is not a number; in the second case it prints
     * the stack trace first.
     */
    public static String formatTimestamp(String timeStamp) {
        String r = "";
        try {
            long s = Long.parseLong(timeStamp);
            if (s != 0) {
                Timestamp ts = new Timestamp(Long.parseLong(timeStamp));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                r = sdf.format(ts);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return r;
    }

    /**
     * Returns 0 when the text cannot be parsed, so a caller cannot tell a failure apart from the
     * epoch itself.
     */
    public static long parseTime(String pattern, String timeStr) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(timeStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String today() {
        return formatDate(new Date(), "yyyy-MM-dd");
    }
}
