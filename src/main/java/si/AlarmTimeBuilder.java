package si;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the hour and minute of an alarm, set in the device's local time, into the UTC time
 * ("yyyy-MM-dd HH:mm:ss") that the device stores: the next such moment after the device's own
 * current date and time.
 */
public class AlarmTimeBuilder {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private int hour;
    private int minute;

    public void setHour(String hour) {
        this.hour = Integer.parseInt(hour.trim());
    }

    public void setMinute(String minute) {
        this.minute = Integer.parseInt(minute.trim());
    }

    /**
     * deviceDateTime is the device's "date time"; when it can't be read, the phone's clock is
     * used.
     */
    public String buildUtcTime(Context context, String deviceDateTime) {
        Calendar now = Calendar.getInstance();
        if (deviceDateTime != null) {
            String text = deviceDateTime.trim();
            for (String pattern : new String[]{FORMAT, "yyyy:MM:dd HH:mm:ss"}) {
                try {
                    now.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
                    break;
                } catch (ParseException ignored) {
                    // the next pattern, else the phone's clock
                }
            }
        }
        Calendar alarm = (Calendar) now.clone();
        alarm.set(Calendar.HOUR_OF_DAY, hour);
        alarm.set(Calendar.MINUTE, minute);
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        if (!alarm.after(now)) {
            alarm.add(Calendar.DAY_OF_MONTH, 1);
        }
        SimpleDateFormat utc = new SimpleDateFormat(FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(alarm.getTime());
    }

    public String toUtcTime(Context context, String deviceDateTime) {
        return buildUtcTime(context, deviceDateTime);
    }
}
