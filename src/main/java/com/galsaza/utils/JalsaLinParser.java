/*
 * Turns a DIDL XML string into a JalsaLinAlbumInfo. The common album fields come from
 * DidlUtils.parseAlbumInfo. A station id, a sub-id, a sample rate and a format are then taken from
 * the raw text by a regex and by substring search, and any tag that is missing leaves its field as
 * an empty string. Calls are serialized on the class lock.
 */
package com.galsaza.utils;

import com.galsaza.model.AlbumInfo;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;

import app.didl.DidlUtils;
import didl.DidlXml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JalsaLinParser {

    public static synchronized JalsaLinAlbumInfo parseJalsaLinInfo(String strXml) {
        JalsaLinAlbumInfo albumInfo = new JalsaLinAlbumInfo();
        AlbumInfo info = DidlUtils.parseAlbumInfo(strXml);
        albumInfo.parse(info);

        String stationId = "";
        // Only the last match survives the loop. The id stops at its closing quote; any further
        // attributes on the tag are skipped.
        Pattern p = Pattern.compile("<item([' ']+)id=\"([^\"]*)\"[^>]*>");
        Matcher m = p.matcher(strXml);
        while (m.find()) {
            stationId = m.group(2);
        }
        // The id passes through DidlXml.clean, and then any CDATA wrapper left around it is
        // removed.
        stationId = DidlXml.clean(stationId);

        stationId = stationId.replace("<![CDATA[", "");
        stationId = stationId.replace("]]>", "");

        String stationFoetularId = "";
        try {
            if (strXml.contains("<song:subid>")) {
                int beginIndex = strXml.indexOf("<song:subid>");
                // Only the first occurrence is read. Example: "<song:subid>42</song:subid>" slices
                // to "<song:subid>42" and then to "42". If the closing tag is absent or comes
                // first, substring throws, the catch swallows it and the field stays "".
                int endIndex = strXml.indexOf("</song:subid>");
                stationFoetularId = strXml.substring(beginIndex, endIndex);
                stationFoetularId = stationFoetularId.replace("<song:subid>", "");
            }
        } catch (Exception e) {

        }
        String station_rate_hz = "";
        try {
            if (strXml.contains("<song:rate_hz>")) {
                int beginIndex = strXml.indexOf("<song:rate_hz>");
                int endIndex = strXml.indexOf("</song:rate_hz>");
                station_rate_hz = strXml.substring(beginIndex, endIndex);
                station_rate_hz = station_rate_hz.replace("<song:rate_hz>", "");
            }
        } catch (Exception e) {

        }
        String station_format_s = "";
        try {
            if (strXml.contains("<song:format_s>")) {
                int beginIndex = strXml.indexOf("<song:format_s>");
                int endIndex = strXml.indexOf("</song:format_s>");
                station_format_s = strXml.substring(beginIndex, endIndex);
                station_format_s = station_format_s.replace("<song:format_s>", "");
            }
        } catch (Exception e) {

        }

        albumInfo.StationID = stationId;
        // The station type is taken from the DIDL-parsed Type_Description rather than from the raw
        // text.
        albumInfo.stationType = info.Type_Description;
        albumInfo.featuredStationId = stationFoetularId;
        albumInfo.rate_hz = station_rate_hz;
        albumInfo.format_s = station_format_s;

        return albumInfo;
    }

}
