/*
 * Converts date strings between SimpleDateFormat patterns, always with English month and day
 * names, so the output doesn't follow the device locale. Every method goes through parse, which
 * turns a null value or a parse failure into null. Each public method then maps that null to its
 * own fallback.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the wall's posts carry them, read and written with English names.
 */
public final class DateTimeUtils {
    /**
     * Twelve-hour clock with a two-digit hour and an AM/PM marker, so 14:07 shows as 02:07 PM.
     */
    private static final String DISPLAY_FORMAT = "dd MMM yyyy, hh:mm a";

    private DateTimeUtils() {
    }

    /**
     * value, read with pattern, in the display format. A null value stays null, and a value that
     * doesn't parse comes back as it was.
     */
    public static String toDisplayDate(String pattern, String value) {
        String display = convertDate(pattern, DISPLAY_FORMAT, value);
        return display == null ? value : display;
    }

    /**
     * value, read with fromPattern, written with toPattern; null for a null value or one that
     * doesn't parse.
     */
    public static String convertDate(String fromPattern, String toPattern, String value) {
        Date date = parse(fromPattern, value);
        return date == null ? null : new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
    }

    public static String currentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * Negative, zero or positive as first lies before, on or after second; zero when either
     * doesn't parse with pattern.
     */
    public static int compareDates(String first, String second, String pattern) {
        Date firstDate = parse(pattern, first);
        Date secondDate = parse(pattern, second);
        return firstDate == null || secondDate == null ? 0 : firstDate.compareTo(secondDate);
    }

    private static Date parse(String pattern, String value) {
        if (value == null) return null;
        try {
            // DateFormat.parse reads from the start and may stop before the end, so trailing text
            // after a match is ignored rather than failing; parsing is lenient by default, so an
            // out-of-range day rolls into the next month.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
