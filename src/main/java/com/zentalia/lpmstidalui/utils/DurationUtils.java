package com.zentalia.lpmstidalui.utils;

import core.AppContext;
import resources.StringIds;

public class DurationUtils {

    /**
     * Input is in seconds. Only the largest non-zero unit is shown: 3725 gives "1 hr", 125 gives
     * "2 mins" and 45 gives "45 sec". Zero or negative input gives "". The caller adds any brackets.
     */
    public static String formatDurationSuffix(long duration) {
        long hour = duration / 3600;
        long minuteSecond = duration % 3600;
        long minute = minuteSecond / 60;
        long second = minuteSecond % 60;
        if (hour > 0) {
            return hour + " " + AppContext.getString(hour == 1 ? StringIds.TXT_hr : StringIds.TXT_hrs);
        } else if (minute > 0) {
            return minute + " " + AppContext.getString(minute == 1 ? StringIds.TXT_min : StringIds.TXT_mins);
        } else if (duration > 0) {
            return second + " " + AppContext.getString(StringIds.TXT_sec);
        }
        return "";
    }
}
