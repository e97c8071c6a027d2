/*
 * Turns possibly null Integer and Long counts into primitives or text, reading null as zero:
 * format(7) gives "7" and format(null) gives "0".
 */
package app.util;

/**
 * Null-safe reading of counts taken from maps and Firebase, where a missing value is null.
 */
public class CountFormatter {

    /** The count, or 0 for null. */
    public static int toCount(Integer value) {
        return value == null ? 0 : value;
    }

    /** The value, or 0 for null. */
    public static long toLong(Long value) {
        return value == null ? 0 : value;
    }

    /** The count as text; null reads as "0". */
    public static String format(Integer value) {
        return String.valueOf(toCount(value));
    }
}
