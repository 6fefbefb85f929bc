package tn;

/**
 * Number conversions of the track texts that a speaker's DIDL metadata carries.
 */
public class AppUtils {

    /**
     * The decimal number in the text; text that is not one throws NumberFormatException.
     */
    public static long toLong(String text) {
        return Long.parseLong(text.trim());
    }

    /**
     * The whole seconds of a time "h:mm:ss", "mm:ss" or "ss", each with an optional fraction
     * ("0:03:25.000" gives 205). A part that is not a number counts as 0.
     */
    public static long timeToSeconds(String time) {
        long seconds = 0;
        for (String part : time.trim().split(":")) {
            double value;
            try {
                value = Double.parseDouble(part.trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
            seconds = seconds * 60 + (long) value;
        }
        return seconds;
    }
}
