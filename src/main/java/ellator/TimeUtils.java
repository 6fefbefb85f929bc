package ellator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times as the Amazon Music API takes them.
 */
public class TimeUtils {

    /**
     * Now, in UTC, ISO 8601 with milliseconds, e.g. "2024-05-01T12:30:00.000Z".
     */
    public static String getWallClockTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
