/*
 * Formats a millisecond duration as a signed string of day, hour, minute, second and millisecond
 * parts, for example +1h5m3s20ms, and prints it to a PrintWriter. formatDuration writes into one
 * shared char buffer that it may grow. printTimePadded holds a static lock across formatting and
 * copying, so concurrent callers cannot overwrite each other's text.
 */
package com.app.core;

import java.io.PrintWriter;

public final class DurationFormatter {
    private static final Object LOCK;
    private static char[] formatBuffer;

    /**
     * Mirrors the digit choice in appendUnit to count the characters a part takes, digits plus
     * unitWidth; returns 0 when the part is skipped.
     */
    private static int digitWidth( int value,  int unitWidth, boolean hasPrevious, int minDigits) {
        if (value > 99 || (hasPrevious && minDigits >= 3)) {
            return unitWidth + 3;
        }
        if (value > 9 || (hasPrevious && minDigits >= 2)) {
            return unitWidth + 2;
        }
        if (hasPrevious || value > 0) {
            return unitWidth + 1;
        }
        return 0;
    }

    /**
     * Writes the value as up to three ASCII digits followed by the unit character, and returns the
     * next free index; a leading zero part is skipped. After a hundreds digit the tens digit is
     * always written, so 105 becomes 105, not 15.
     */
    private static int appendUnit( char[] buffer, int value, char unit, int pos, boolean hasPrevious, int minDigits) {
        if (!hasPrevious && value <= 0) {
            return pos;
        }
        int end = pos;
        if ((hasPrevious && minDigits >= 3) || value > 99) {
            buffer[pos] = (char) (value / 100 + 48);
            end = pos + 1;
            value -= value / 100 * 100;
        }
        if ((hasPrevious && minDigits >= 2) || value > 9 || pos != end) {
            buffer[end] = (char) (value / 10 + 48);
            ++end;
            value -= value / 10 * 10;
        }
        buffer[end] = (char) (value + 48);
        buffer[++end] = unit;
        return end + 1;
    }

    /**
     * Returns the number of characters written; a zero duration prints a lone 0, right-aligned in
     * fieldLen.
     */
    private static int formatDuration(long t, int fieldLen) {
        if (DurationFormatter.formatBuffer.length < fieldLen) {
            DurationFormatter.formatBuffer = new char[fieldLen];
        }
        final char[] buffer = DurationFormatter.formatBuffer;
        if (t == 0L) {
            int pos = 0;
            final int padding = fieldLen - 1;
            while (pos < padding) {
                buffer[pos++] = ' ';
            }
            buffer[pos] = '0';
            return pos + 1;
        }
        int pos = 0;
        int sign;
        if (t > 0L) {
            sign = 43;
        }
        else {
            sign = 45;
            t = -t;
        }
        final int millis = (int)(t % 1000L);
        // Splits the seconds into days, hours and minutes: 90061000 ms gives 1d1h1m1s.
        int seconds = (int)Math.floor(t / 1000L);
        int days;
        if (seconds >= 86400) {
            days = seconds / 86400;
            seconds -= 86400 * days;
        }
        else {
            days = 0;
        }
        int hours;
        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        else {
            hours = 0;
        }
        int minutes;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        else {
            minutes = 0;
        }
        boolean padded;
        if (fieldLen != 0) {
            padded = true;
        }
        else {
            padded = false;
        }
        // A nonzero fieldLen forces two-digit hours, minutes and seconds and three-digit millis
        // after the first part, and pads on the left with spaces to fieldLen; the added 1 counts
        // the sign.
        if (padded) {
            int width = digitWidth(days, 1, false, 0);
            width += digitWidth(hours, 1, width > 0, 2);
            width += digitWidth(minutes, 1, width > 0, 2);
            width += digitWidth(seconds, 1, width > 0, 2);
            width += digitWidth(millis, 2, true, width > 0 ? 3 : 0) + 1;
            while (width < fieldLen) {
                buffer[pos] = ' ';
                ++pos;
                ++width;
            }
        }
        buffer[pos] = (char)sign;
        final int start = pos + 1;
        final int afterDays = appendUnit(buffer, days, 'd', start, false, 0);
        final int afterHours = appendUnit(buffer, hours, 'h', afterDays, afterDays != start, padded ? 2 : 0);
        final int afterMinutes = appendUnit(buffer, minutes, 'm', afterHours, afterHours != start, padded ? 2 : 0);
        final int afterSeconds = appendUnit(buffer, seconds, 's', afterMinutes, afterMinutes != start, padded ? 2 : 0);
        // The millis part is always written, and the next line completes its m to ms.
        final int end = appendUnit(buffer, millis, 'm', afterSeconds, true, (padded && afterSeconds != start) ? 3 : 0);
        buffer[end] = 's';
        return end + 1;
    }

    public static void printTimeDifference(long now, long then, final PrintWriter pw) {
        // A zero now prints -- instead of a difference.
        if (now == 0L) {
            pw.print("--");
            return;
        }
        printTimePadded(now - then, pw, 0);
    }

    public static void printTime(long t, final PrintWriter pw) {
        printTimePadded(t, pw, 0);
    }

    /**
     * padding is the minimum field width; 0 gives the compact form.
     */
    public static void printTimePadded(long t, final PrintWriter pw, int padding) {
        synchronized (DurationFormatter.LOCK) {
            // formatting may replace the buffer, so it runs before the buffer is read
            final int length = formatDuration(t, padding);
            pw.print(new String(DurationFormatter.formatBuffer, 0, length));
        }
    }

    static {
        LOCK = new Object();
        DurationFormatter.formatBuffer = new char[24];
    }
}
