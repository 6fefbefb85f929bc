// Stand-in for the speaker's alarm extension of Cling (org.teleal.cling.support.renderingcontrol): one
// alarm of the speaker (what it plays, when, how loud, on which days).
package org.teleal.cling.support.renderingcontrol.callback.alarm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AlarmInfo {

    public enum AlarmEnable { Enable, Disable }

    public enum AlarmMethod { PlayKeyMap, PlayQueue }

    public enum AlarmTrigger { Once, EveryDay }

    /** The time format of the alarm's time, in UTC on the speaker. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String name;
    private String context;
    private AlarmMethod method;
    private AlarmTrigger trigger;
    private AlarmEnable enable;
    private String volume;
    private String playTime;
    private String daysSpecial;
    private String utcTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public AlarmMethod getMethod() {
        return method;
    }

    public void setMethod(AlarmMethod method) {
        this.method = method;
    }

    public AlarmTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(AlarmTrigger trigger) {
        this.trigger = trigger;
    }

    public AlarmEnable getEnable() {
        return enable;
    }

    public void setEnable(AlarmEnable enable) {
        this.enable = enable;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = String.valueOf(volume);
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getDaysSpecial() {
        return daysSpecial;
    }

    public void setDaysSpecial(String daysSpecial) {
        this.daysSpecial = daysSpecial;
    }

    public String getUTCTime() {
        return utcTime;
    }

    public void setUTCTime(String utcTime) {
        this.utcTime = utcTime;
    }

    /** The alarm's time in this phone's time zone, or null when it has no readable time. */
    public String getLocalTime() {
        return utcTime != null ? utc2Local(utcTime.trim()) : null;
    }

    public AlarmInfo deepCopy() {
        AlarmInfo copy = new AlarmInfo();
        copy.name = name;
        copy.context = context;
        copy.method = method;
        copy.trigger = trigger;
        copy.enable = enable;
        copy.volume = volume;
        copy.playTime = playTime;
        copy.daysSpecial = daysSpecial;
        copy.utcTime = utcTime;
        return copy;
    }

    /** "yyyy-MM-dd HH:mm:ss" in UTC to the same format in the local time zone; null if unreadable. */
    public static String utc2Local(String utcTime) {
        SimpleDateFormat utc = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utc.parse(utcTime);
            SimpleDateFormat local = new SimpleDateFormat(TIME_FORMAT, Locale.US);
            local.setTimeZone(TimeZone.getDefault());
            return local.format(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
