/*
 * Formats a count of seconds as a zero-padded hours and minutes string. Also formats a Unix
 * timestamp in seconds as a date with a month name looked up through
 * DrawableTextUtils.getDisplayString.
 */
package com.galsaza.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.DrawableTextUtils;

public class DateTimeUtils {
    /**
     * Seconds beyond whole minutes are dropped. Example: 3725 gives hour 1 and minute 2, so
     * "01h02m"; 0 gives "00h00m"; hours of 100 or more print in full.
     */
    public static String formatDuration(long sec)
    {
        long hour = sec / 3600;
        long minute = (sec % 3600) / 60;
        String duration = "";
        if(hour <= 0)
        {
            if(minute < 10)
                duration += "00h0";
            else
                duration += "00h";

            duration += minute;

            duration += "m";
        }
        else
        {
            if(hour < 10)
                duration += "0";

            duration += hour;

            duration += "h";

            if(minute < 10)
                duration += "0";

            duration += minute;

            duration += "m";
        }

        return duration;
    }

    public static String formatTimestamp(String timestamp, Resources resource) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // Empty input is treated as 0, the epoch; non-numeric text makes the Long constructor
        // throw NumberFormatException.
        if (TextUtils.isEmpty(timestamp))
            timestamp = "0";
        Long timestampL = new Long(timestamp);
        // Converts seconds to milliseconds; the Date fields below are read in the device's default
        // time zone.
        Date date = new Date(timestampL * 1000);
        formatter.format(date);
        String displayMonth = "";
        // getMonth is 0-based, so case 0 is January; getYear counts from 1900, hence the + 1900
        // below.
        switch (date.getMonth()) {
            case 0: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_January");
                break;
            }
            case 1: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_February");
                break;
            }
            case 2: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_March");
                break;
            }
            case 3: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_April");
                break;
            }
            case 4: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_May");
                break;
            }
            case 5: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_June");
                break;
            }
            case 6: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_July");
                break;
            }
            case 7: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_August");
                break;
            }
            case 8: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_September");
                break;
            }
            case 9: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_October");
                break;
            }
            case 10: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_November");
                break;
            }
            case 11: {
                displayMonth = DrawableTextUtils.getDisplayString("veltabex_December");
                break;
            }
        }

        StringBuffer sb = new StringBuffer();
        // The result looks like "<month> 5, 2021", with the day not zero-padded.
        sb.append(displayMonth + " " + date.getDate() + ", " + (date.getYear() + 1900));
        return sb.toString();
    }
}
