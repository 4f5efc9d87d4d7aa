/*
 * Formats epoch-millisecond times and durations as text and measures whole seconds between two
 * times. formatTime reuses a per-thread "HH:mm" formatter. The other date methods build a new
 * SimpleDateFormat on each call: one fixed to the US locale and two in the device's default
 * locale.
 */
package lv.scada.aerobia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collection of time utility methods.
 */
public class TimeUtils {

    private static final ThreadLocal<SimpleDateFormat> timeFormat = new HourMinuteFormatHolder();

    public static String formatDateTimeWithSeconds(long millis) {
        Date date = new Date(millis);
        return new SimpleDateFormat("yyyy MM dd HH:mm:ss", Locale.US).format(date);
    }

    public static String formatDateTimeLocal(long millis) {
        Date date = new Date(millis);
        // Four or more M letters make SimpleDateFormat print the full month name.
        return new SimpleDateFormat("dd MMMMMMMMM yyyy HH:mm", Locale.getDefault()).format(date);
    }

    public static String formatDate(long millis) {
        Date date = new Date(millis);
        return new SimpleDateFormat("dd MMMMMMMMM yyyy", Locale.getDefault()).format(date);
    }

    public static String formatTime(long millis) {
        Date date = new Date(millis);
        return timeFormat.get().format(date);
    }

    public static String formatDuration(long millis) {
        // For example, 3,723,500 ms gives sec 3723, min 62 and hours 1, so the result is
        // "1:02:03". Hours are not padded and can exceed 24.
        long sec = millis / 1000;
        long min = sec / 60;
        long hours = min / 60;
        return hours + ":" + Strings.twoDigitsLong(min % 60) + ":" + Strings.twoDigitsLong(sec % 60);
    }

    public static int secondsBetween(long from, Long to) {
        if (to == null) {
            // A null end time means the interval is measured up to now.
            to = now();
        }
        // The cast applies to the difference before the division, and integer division truncates:
        // from 1000 to 6500 gives 5.
        int delta = (int) (to - from) / 1000;
        return delta;
    }

    public static long now() {
        return System.currentTimeMillis();
    }
    
}
