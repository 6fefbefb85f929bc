/*
 * Returns the current daylight-saving offset of the default time zone in hours, for example 1.0
 * when the `Calendar` reports 3600000 ms and 0 outside DST.
 */
package com.galsaza.utils;

import java.util.Calendar;
import java.util.Date;

public class DstUtils {
    public static float MILLIS_PER_HOUR=3600000.0f;

    public static float getDstOffsetHours() {
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        return ((float)calendar.get(calendar.DST_OFFSET)) / DstUtils.MILLIS_PER_HOUR;
    }
}
