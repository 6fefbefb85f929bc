/*
 * Builds an AlexaAlbumInfo from a DIDL XML string. The shared DIDL parser fills the base fields
 * first. The bodies of the song:controls and song:subid tags are then cut out by plain string
 * search and stored as controls and radioname.
 */
package com.galsaza.utils;

import android.text.TextUtils;

import app.didl.DidlUtils;

import com.galsaza.model.alexa.AlexaAlbumInfo;

/**
 * 专辑信息解析类
 */
public class AlexaAlbumParser {
    /**
     * 解析专辑信息
     */
    public synchronized static AlexaAlbumInfo parseAlbumInfo(String xml) {
        AlexaAlbumInfo albuminfo = new AlexaAlbumInfo();
        albuminfo.parse(DidlUtils.parseAlbumInfo(xml));
        String controls = "";
        try {
            if (xml.contains("<song:controls>")) {
                // Takes the text from the opening tag up to the closing tag and strips the opening
                // tag, so "<song:controls>3</song:controls>" gives "3"; if the closing tag is
                // missing or comes first, substring throws and controls stays empty.
                controls = xml.substring(xml.indexOf("<song:controls>"), xml.indexOf("</song:controls>"))
                        .replace("<song:controls>", "");
            }
        } catch (Exception e) {
        }
        // Empty controls leaves albuminfo.controls as parse set it, and non-numeric text sets it
        // to -1.
        if (!TextUtils.isEmpty(controls)) {
            try {
                albuminfo.controls = Integer.parseInt(controls);
            } catch (Exception e) {
                albuminfo.controls = -1;
            }
        }
        String subid = "";
        try {
            if (xml.contains("<song:subid>")) {
                // Uses the same cut-out as for controls; radioname is always assigned below, and
                // it is the empty string when the tag is absent or malformed.
                subid = xml.substring(xml.indexOf("<song:subid>"), xml.indexOf("</song:subid>"))
                        .replace("<song:subid>", "");
            }
        } catch (Exception e) {
        }
        albuminfo.radioname = subid;
        return albuminfo;
    }
}
