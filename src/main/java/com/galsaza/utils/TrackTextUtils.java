package com.galsaza.utils;

import com.galsaza.model.DeviceInfoExt;

/**
 * Texts of the now-playing line.
 */
public class TrackTextUtils {

    /**
     * What a Spotify track's line shows after its title and artist: the album, or "" when unknown.
     */
    public static String getSpotifySuffix(DeviceInfoExt ext) {
        if (ext == null || ext.albumInfo == null || ext.albumInfo.album == null) {
            return "";
        }
        return ext.albumInfo.album;
    }
}
