package com.quavorio.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTimeFormat {
    /**
     * One formatter is shared, so each method applies its own pattern before formatting.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    private static String format(long paramLong, String paramString) {
        formatter.applyPattern(paramString);
        return formatter.format(new Date(paramLong));
    }

    static String formatTimeMillis(long paramLong) {
        return format(paramLong, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    static String formatFileStamp(long paramLong) {
        // Gives a stamp with no spaces or colons, unlike formatTimeMillis.
        formatter.applyPattern("yyyy-MM-dd_HH-mm-ss");
        Date date = new Date(paramLong);
        return formatter.format(date);
    }
}
