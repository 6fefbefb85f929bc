/*
 * Formats epoch milliseconds as a log timestamp or a file-name stamp through one shared formatter.
 */
package com.quavorio.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTimeFormat {
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    /**
     * The pattern is set before every format call because the formatter is shared and keeps
     * whatever pattern was applied last.
     */
    private static String format(long timeMillis, String pattern) {
        formatter.applyPattern(pattern);
        return formatter.format(new Date(timeMillis));
    }

    static String formatTimeMillis(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    static String formatFileStamp(long timeMillis) {
        formatter.applyPattern("yyyy-MM-dd_HH-mm-ss");
        Date date = new Date(timeMillis);
        return formatter.format(date);
    }
}
