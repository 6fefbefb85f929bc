/*
 * Holds a player's serializable status fields with their defaults. Static helpers convert between
 * clock-style strings and whole seconds.
 */
package com.galsaza.model;

import java.io.Serializable;

public class DlnaPlayerStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private String DlnaPlayStatus = "STOPPED";

    /**
     * Drops the fractional part of each colon-separated piece. Three pieces are read as hours,
     * minutes and seconds, and two as minutes and seconds, so "01:02:03.500" gives 3723 and
     * "02:03" gives 123. Any other piece count gives 0, and a non-numeric piece makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long fromTimeString(String String_Time) {
        long long_Time = 0;
        String[] nums = String_Time.split(":");
        if (nums.length <= 0)
            return 0;
        for (int i = 0; i < nums.length; i++) {
            String time = nums[i];
            if (time.contains("."))
                time = time.substring(0, time.indexOf("."));

            nums[i] = time;
        }

        if (nums.length == 3)
            long_Time = Long.parseLong(nums[0]) * 3600 +
                    Long.parseLong(nums[1]) * 60
                    + Long.parseLong(nums[2]);
        else if (nums.length == 2)
            long_Time = Long.parseLong(nums[0]) * 60 +
                    Long.parseLong(nums[1]);

        return long_Time;
    }

    /**
     * 获取播放时间
     */
    public static String getTimeTick(long timeTick) {

        // Hours are folded back into minutes, so 3723 seconds prints as "62:03" with no hour
        // field.
        long hour = timeTick / 3600;
        long min = (timeTick - hour * 3600) / 60;
        long sec = (timeTick - hour * 3600 - min * 60) / 1;

        return String.format("%02d:%02d", min + hour * 60, sec);
    }

    public static String getTimeTotal(long timetotal) {

        // Uses the same minutes-and-seconds layout as getTimeTick, computed with division and
        // remainder, so 3723 also gives "62:03".
        long total_min = timetotal / 60;
        long total_sec = timetotal % 60;

        return String.format("%02d:%02d", total_min, total_sec);
    }

    /**
     * Zero or negative input returns an empty string. Under an hour the result is "mm:ss", so 125
     * gives "02:05"; otherwise it is "hh:mm:ss", so 3723 gives "01:02:03". A field is padded with
     * a leading zero only when it is below 10.
     */
    public static String toTimeString(long long_Time) {
        String String_Time = "";
        if (long_Time <= 0)
            return "";

        long hour = long_Time / 3600;
        long min = (long_Time % 3600) / 60;
        long sec = (long_Time % 3600) % 60;
        if (hour <= 0) {
            String_Time = (min < 10 ? "0" : "") + min + ":"
                    + (sec < 10 ? "0" : "") + sec;
            return String_Time;
        }
        String_Time = (hour < 10 ? "0" : "") + hour + ":"
                + (min < 10 ? "0" : "") + min + ":"
                + (sec < 10 ? "0" : "") + sec;
        return String_Time;
    }

    private int DlnaPlayMode = 0;

    private int DlnaChannel = 0;

    private String DlnaPlayMedium = "SONGLIST-LOCAL";

    private long DlnaTotalTime;

    private long DlnaTickTime;

    public String getDlnaPlayStatus() {
        return DlnaPlayStatus;
    }

    public String getDlnaTrackSource() {
        return DlnaTrackSource;
    }

    private int DlnaCurrentVolume = 1;
    private boolean DlnaDesireMute = false;
    /**
     * 当前播放声源的URI
     */
    private String DlnaCurrentTrackURI = "";
    private String DlnaTrackSource = "";
    private String DlnaAlbumArtURI = "";

    public AlbumInfo albumInfo = new AlbumInfo();

    public AlbumInfo nextAlbumInfo = new AlbumInfo();
}
