/*
 * Converts track metadata between DIDL-Lite XML strings and the app's model objects.
 * parseAlbumInfo pulls fields out of a DIDL-Lite item using plain substring searches and a few
 * regular expressions. parseAlbumInfoJson fills the same AlbumInfo from a JSON object, and both
 * parsers route duration text through parseDurationMs. The four build methods go the other way:
 * each wraps values from an LPPlayItem, an AlbumInfo, a RhapsodyAlbumInfo or a NodeInfo in a fixed
 * DIDL-Lite skeleton and passes the finished string through DidlXml.escapeXml. The class keeps no
 * state, so the builders need no call order.
 */
package app.didl;

import android.text.TextUtils;

import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.GuiBehavior;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import didl.DidlXml;
import tn.AppUtils;
import app.locale2.JsonUtils;

public class DidlUtils {

    /**
     * Extracts track fields from a DIDL-Lite item. Each tag value is the text between the first
     * opening tag and the first closing tag. If a closing tag is missing, substring throws. Most
     * steps catch that and leave the field at its default. The class lock serialises calls.
     */
    public synchronized static AlbumInfo parseAlbumInfo(String encryed) {
        // A fresh AlbumInfo is returned even for empty input, so callers get defaults here rather
        // than null, unlike parseAlbumInfoJson.
        AlbumInfo jj = new AlbumInfo();
        String xml = encryed;
        if (StringUtils.isEmpty(xml)) {
            return jj;
        }
        String Type_Description = "";
        try {
            // The description is read before the attribute rewrites below, so it comes from the
            // untouched input.
            if (xml.contains("<song:description>")) {
                Type_Description = xml.substring(xml.indexOf("<song:description>"), xml.indexOf("</song:description>")).replace("<song:description>", "");
            }
        } catch (Exception e) {
        }
        String itemID = "";
        try {
            // Offset 10 is the length of the literal <item id=", so for <item id="42"
            // parentID="0"> the text up to the next quote gives "42". Without that attribute the
            // header id stays empty.
            if (xml.contains("<item id=\"")) {
                String itemid = xml.substring(xml.indexOf("<item id=\"") + 10);
                itemID = itemid.substring(0, itemid.indexOf("\""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jj.headerId = itemID;
        try {
            // Collapses an artist tag that carries attributes into the bare <upnp:artist> form,
            // because the extraction below searches only for the bare opening tag.
            xml = xml.replaceAll("<upnp:artist\\s*[\\w\\W]*>(.*)</upnp:artist>", "<upnp:artist>$1</upnp:artist>");
        } catch (Exception e) {
        }
        try {
            // Same rewrite for album art, so an attributed albumArtURI tag is still found by the
            // search further down.
            xml = xml.replaceAll("<upnp:albumArtURI\\s*[\\w\\W]*>(.*)</upnp:albumArtURI>", "<upnp:albumArtURI>$1</upnp:albumArtURI>");
        } catch (Exception e) {
        }

        String title = "";
        String artist = "";
        String album = "";
        String albumArtURI = "";
        String song_id = "";
        String quality = "";
        String actualQuality = "";
        String durations = "";
        String url = "";
        String skiplimits = "";
        String rate_hz = "";
        String format_s = "";

        try {
            if (xml.contains("<dc:title>")) {
                // A title equal to "unknown" in any letter case becomes a single space, so the
                // stored value is non-empty yet shows nothing; artist and album follow the same
                // rule.
                title = xml.substring(xml.indexOf("<dc:title>"), xml.indexOf("</dc:title>")).replace("<dc:title>", "");
                if (!TextUtils.isEmpty(title)) {
                    if (TextUtils.equals(title.toLowerCase(), "unknown")) {
                        title = " ";
                    }
                }
            }
        } catch (Exception e) {
        }

        try {
            if (xml.contains("<upnp:artist>")) {
                artist = xml.substring(xml.indexOf("<upnp:artist>"), xml.indexOf("</upnp:artist>")).replace("<upnp:artist>", "");
                if (!TextUtils.isEmpty(artist)) {
                    if (TextUtils.equals(artist.toLowerCase(), "unknown")) {
                        artist = " ";
                    }
                }
            }
        } catch (Exception e) {
            // dc:creator is tried only when reading upnp:artist throws, for example when its
            // closing tag is missing. An absent upnp:artist tag leaves the artist empty and never
            // reaches this fallback.
            try {
                if (xml.contains("<dc:creator>")) {
                    artist = xml.substring(xml.indexOf("<dc:creator>"), xml.indexOf("</dc:creator>")).replace("<dc:creator>", "");
                    if (!TextUtils.isEmpty(artist)) {
                        if (TextUtils.equals(artist.toLowerCase(), "unknown")) {
                            artist = " ";
                        }
                    }
                }
            } catch (Exception e1) {
            }
        }
        try {
            if (xml.contains("<upnp:album>")) {
                album = xml.substring(xml.indexOf("<upnp:album>"), xml.indexOf("</upnp:album>")).replace("<upnp:album>", "");
                if (!TextUtils.isEmpty(album)) {
                    if (TextUtils.equals(album.toLowerCase(), "unknown")) {
                        album = " ";
                    }
                }
            }

            // Decode numeric character references such as "&#1234;"
            if (album.contains("&#") && album.contains(";")){
                // Example: "&#72;&#105;" loses its "&#" markers to give "72;105;", which splits
                // into 72 and 105 and becomes "Hi". Any other text mixed in makes parseInt throw,
                // and the catch then keeps the album as extracted.
                StringBuilder builder = new StringBuilder();
                for(String str : album.replace("&#","").split(";"))
                    builder.append((char)Integer.parseInt(str));
                album = builder.toString();
            }

        } catch (Exception e) {
        }
        try {
            if (xml.contains("<upnp:albumArtURI>")) {
                albumArtURI = xml.substring(xml.indexOf("<upnp:albumArtURI>"), xml.indexOf("</upnp:albumArtURI>")).replace("<upnp:albumArtURI>", "");
            }
        } catch (Exception e) {
        }
        try {
            if (xml.contains("<song:id>")) {
                song_id = xml.substring(xml.indexOf("<song:id>"), xml.indexOf("</song:id>")).replace("<song:id>", "");
            }
        } catch (Exception e) {
        }
        try {
            if (xml.contains("<song:subid>")) {
                String subid = xml.substring(xml.indexOf("<song:subid>"), xml.indexOf("</song:subid>")).replace("<song:subid>", "");
                jj.subid = subid;
            }
        } catch (Exception e) {
        }

        try {
            if (xml.contains("<song:atmos>")) {
                String atmos = xml.substring(xml.indexOf("<song:atmos>"), xml.indexOf("</song:atmos>")).replace("<song:atmos>", "");
                jj.atmos = atmos;
            }
        } catch (Exception e) {
        }

        try {
            if (xml.contains("<song:quality>")) {
                quality = xml.substring(xml.indexOf("<song:quality>"), xml.indexOf("</song:quality>")).replace("<song:quality>", "");
            }
        } catch (Exception e) {
            // A missing quality tag leaves the string empty and an unclosed one sets "0"; both end
            // as quality 0 below.
            quality = "0";
        }
        try {
            if (xml.contains("<song:actualQuality>")) {
                actualQuality = xml.substring(xml.indexOf("<song:actualQuality>"), xml.indexOf("</song:actualQuality>")).replace("<song:actualQuality>", "");
            }
        } catch (Exception e) {
        }
        try {
            if (xml.contains("<song:skiplimit>")) {
                skiplimits = xml.substring(xml.indexOf("<song:skiplimit>"), xml.indexOf("</song:skiplimit>")).replace("<song:skiplimit>", "");
            }
        } catch (Exception e) {
        }
        try {
            if (xml.contains("<song:freemium>")) {
                String freemium = xml.substring(xml.indexOf("<song:freemium>"), xml.indexOf("</song:freemium>")).replace("<song:freemium>", "");
                jj.freemium = freemium;
            }
        } catch (Exception e) {
            // Only an unclosed freemium tag reaches this and sets an empty string; an absent tag
            // leaves the AlbumInfo default.
            jj.freemium = "";
        }



        // Stays "0" when the tag is missing.
        String HARId_str = "0";

        try {
            if (xml.contains("<song:singerid>")) {
                HARId_str = xml.substring(xml.indexOf("<song:singerid>"), xml.indexOf("</song:singerid>")).replace("<song:singerid>", "");
            }
        } catch (Exception e) {
        }
        jj.ArtistId = HARId_str;

        String AlbumId_str = "0";
        try {
            if (xml.contains("<song:albumid>")) {
                AlbumId_str = xml.substring(xml.indexOf("<song:albumid>"), xml.indexOf("</song:albumid>")).replace("<song:albumid>", "");
            }
        } catch (Exception e) {
        }
        jj.AlbumId = AlbumId_str;

        // The pattern matches only when protocolInfo is directly followed by duration inside
        // <res>; group 2 is the duration text and group 3 the play URL. If nothing matches, both
        // stay empty and the duration becomes 0.
        String regularEx = "<res protocolInfo=\"(.*)\" duration=\"(.*)\">(.*)</res>";
        Pattern p = Pattern.compile(regularEx, Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher m = p.matcher(xml);
        if (m.find()) {
            durations = m.group(2);
            url = m.group(3);
        }

        // Entities are unescaped first and CDATA markers stripped afterwards, so a value written
        // as <![CDATA[Song]]> is stored as Song.
        jj.title = DidlXml.unescapeXml(title).replace("<![CDATA[", "").replace("]]>", "");
        jj.artist = DidlXml.unescapeXml(artist).replace("<![CDATA[", "").replace("]]>", "");
        jj.album = DidlXml.unescapeXml(album).replace("<![CDATA[", "").replace("]]>", "");
        jj.albumArtURI = DidlXml.unescapeXml(albumArtURI).replace("<![CDATA[", "").replace("]]>", "");
        if (!StringUtils.isEmpty(song_id)) {
            try {
                // A song id that toLong rejects gives 0, while prime_id keeps the raw text either
                // way; an empty id leaves both at their defaults.
                jj.song_id = AppUtils.toLong(song_id);
            } catch (Exception e) {
                jj.song_id = 0l;
            }
            jj.prime_id = song_id;
        }
        // creator always mirrors the parsed artist, because no separate creator tag is read here.
        jj.creator = jj.artist;
        jj.Type_Description = Type_Description;
        jj.duration = parseDurationMs(durations);
        jj.playUri = url;
        try {
            if (StringUtils.isEmpty(quality)) {
                jj.quality = 0;
            } else {
                // Non-numeric quality text such as "hi" falls into the catch and gives 0;
                // skiplimit below is handled the same way.
                jj.quality = Integer.parseInt(quality);
            }
        } catch (Exception e) {
            jj.quality = 0;
        }
        jj.actualQuality = actualQuality;
        try {
            if (!TextUtils.isEmpty(skiplimits)) {
                jj.skiplimit = Integer.parseInt(skiplimits);
            } else {
                jj.skiplimit = 0;
            }
        } catch (Exception e) {
            jj.skiplimit = 0;
        }

        // Absent tags leave rate_hz and format_s as empty strings rather than null.
        try {
            if (xml.contains("<song:rate_hz>")) {
                rate_hz = xml.substring(xml.indexOf("<song:rate_hz>"), xml.indexOf("</song:rate_hz>")).replace("<song:rate_hz>", "");
            }
        } catch (Exception e) {
        }

        try {
            if (xml.contains("<song:format_s>")) {
                format_s = xml.substring(xml.indexOf("<song:format_s>"), xml.indexOf("</song:format_s>")).replace("<song:format_s>", "");
            }
        } catch (Exception e) {
        }

        jj.rate_hz = rate_hz;
        jj.format_s = format_s;

        try {

            // There is no contains check here: without the tag, indexOf gives -1, substring
            // throws, and the catch leaves behavior at its default. If JsonUtils.fromJson throws
            // on the tag's content, the same catch applies.
            String behavior = xml.substring(xml.indexOf("<song:guibehavior>"), xml.indexOf("</song:guibehavior>")).replace("<song:guibehavior>", "");
            GuiBehavior behavior1;
            behavior1 = JsonUtils.fromJson(DidlXml.unescapeXml(behavior), GuiBehavior.class);
            jj.behavior = behavior1;
        } catch (Exception e) {
        }
        return jj;
    }

    /**
     * Builds a track DIDL-Lite document for an LPPlayItem. It has no <res> element, so it carries
     * no play URL or duration. Text fields go through DidlXml.encodeText, while ids are inserted
     * in their string form without encoding.
     */
    public static String buildPlayItemDidl(LPPlayItem info) {
        String imgUrl = "";

        String didl = "";
        {
            {
                didl = didl + "<DIDL-Lite ";
                didl += "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ";
                didl += "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" ";
                didl += "xmlns:song=\"www.media-vendor.example/song/\" ";
                didl += "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"> ";
                didl += "<upnp:class>object.item.audioItem.musicTrack</upnp:class> ";

                didl += "<item> ";
                didl += "<song:bitrate></song:bitrate> ";
                didl += "<song:id>" + info.getTrackId() + "</song:id>";
                didl += "<song:singerid>" + info.getArtistId() + "</song:singerid>";
                didl += "<song:albumid>" + info.getAlbumId() + "</song:albumid>";
                // Only TuneIn items are marked live; every other LPPlayItem type omits the isLive
                // tag.
                if (info instanceof TuneInPlayItem) {
                    didl += "<song:isLive>1</song:isLive>";
                }
                didl += "<dc:title>" + DidlXml.encodeText(info.getTrackName()) + "</dc:title> ";
                didl += "<upnp:artist>" + DidlXml.encodeText(info.getTrackArtist()) + "</upnp:artist> ";
                didl += "<upnp:creator>" + DidlXml.encodeText(info.getTrackArtist()) + "</upnp:creator> ";
                didl += "<upnp:album>" + DidlXml.encodeText(info.getAlbumName()) + "</upnp:album> ";
                // A null track image becomes an empty albumArtURI element rather than the text
                // "null".
                didl += "<upnp:albumArtURI>" + DidlXml.encodeText(info.getTrackImage() != null ? info.getTrackImage() : imgUrl) + "</upnp:albumArtURI> ";

                didl += "</item> ";
                didl += "</DIDL-Lite> ";
            }
        }
        // The finished markup passes through escapeXml as a whole, on top of any encoding applied
        // to the individual values.
        return DidlXml.escapeXml(didl);

    }

    /**
     * Builds a track DIDL-Lite document from an AlbumInfo, including a <res> element with the play
     * URL and duration. Each text value is cleaned and escaped on its own before the whole string
     * is escaped again on return.
     */
    public static String buildAlbumDidl(AlbumInfo info, boolean b) {
        String imgUrl = "";

        String didl = "";
        {
            {
                didl = didl + "<DIDL-Lite ";
                didl += "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ";
                didl += "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" ";
                didl += "xmlns:song=\"www.media-vendor.example/song/\" ";
                didl += "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"> ";
                didl += "<upnp:class>object.item.audioItem.musicTrack</upnp:class> ";

                didl += "<item> ";
                didl += "<song:bitrate>" + info.bitrate + "</song:bitrate> ";
                didl += "<song:id>" + info.song_id + "</song:id>";
                didl += "<song:singerid>" + info.Singer_ID + "</song:singerid>";
                didl += "<song:albumid>" + info.album_id + "</song:albumid>";
                // The live marker depends on sourceType equalling "newTuneIn"; a null sourceType
                // is handled because equals is called on the literal.
                if ("newTuneIn".equals(info.sourceType)) {
                    didl += "<song:isLive>1</song:isLive>";
                }
                // The protocolInfo string is fixed to the MP3 form for every track this builder
                // writes.
                didl += "<res protocolInfo=\"" + "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;\"" + " duration=\"" + (info.duration != 1 ? (info.duration + "") : "0") + "\">" + DidlXml.escapeXml(DidlXml.cleanText(info.playUri)) + "</res>";
                didl += "<dc:title>" + DidlXml.escapeXml(DidlXml.cleanText(info.title)) + "</dc:title> ";
                didl += "<upnp:artist>" + DidlXml.escapeXml(DidlXml.cleanText(info.artist)) + "</upnp:artist> ";
                // Unlike the Rhapsody and node builders, this one writes creator from its own
                // field.
                didl += "<upnp:creator>" + DidlXml.escapeXml(DidlXml.cleanText(info.creator)) + "</upnp:creator> ";
                didl += "<upnp:album>" + DidlXml.escapeXml(DidlXml.cleanText(info.album)) + "</upnp:album> ";
                didl += "<upnp:albumArtURI>" + DidlXml.escapeXml(DidlXml.cleanText(info.albumArtURI != null ? info.albumArtURI : imgUrl)) + "</upnp:albumArtURI> ";
                didl += "</item> ";
                didl += "</DIDL-Lite> ";
            }
        }
        return DidlXml.escapeXml(didl);

    }

    /**
     * Reads ids from the nested RhapsodyTracks object instead of the flat AlbumInfo fields. The
     * cast throws ClassCastException for any other AlbumInfo, and a null tracks, artist or album
     * object throws NullPointerException.
     */
    public static String buildRhapsodyDidl(AlbumInfo i, boolean b) {
        RhapsodyAlbumInfo info = (RhapsodyAlbumInfo) i;
        String imgUrl = "";

        String didl = "";
        {
            {
                didl = didl + "<DIDL-Lite ";
                didl += "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ";
                didl += "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" ";
                didl += "xmlns:song=\"www.media-vendor.example/song/\" ";
                didl += "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"> ";
                didl += "<upnp:class>object.item.audioItem.musicTrack</upnp:class> ";

                didl += "<item> ";
                didl += "<song:bitrate>" + info.bitrate + "</song:bitrate> ";
                didl += "<song:id>" + info.RhapsodyTracks.id + "</song:id>";
                didl += "<song:singerid>" + info.RhapsodyTracks.artist.id + "</song:singerid>";
                didl += "<song:albumid>" + info.RhapsodyTracks.album.id + "</song:albumid>";

                // The stored duration is multiplied by 1000 before it is written, so 215 becomes
                // 215000, whereas buildAlbumDidl writes its duration unchanged.
                didl += "<res protocolInfo=\"" + "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;\"" + " duration=\"" + (info.duration != 1 ? ((info.duration * 1000l) + "") : "0") + "\">" + DidlXml.escapeXml(DidlXml.cleanText(info.playUri)) + "</res>";
                didl += "<dc:title>" + DidlXml.escapeXml(DidlXml.cleanText(info.title)) + "</dc:title> ";
                didl += "<upnp:artist>" + DidlXml.escapeXml(DidlXml.cleanText(info.artist)) + "</upnp:artist> ";
                // No upnp:creator element is written for this source.
                didl += "<upnp:album>" + DidlXml.escapeXml(DidlXml.cleanText(info.album)) + "</upnp:album> ";
                didl += "<upnp:albumArtURI>" + DidlXml.escapeXml(DidlXml.cleanText(info.albumArtURI != null ? info.albumArtURI : imgUrl)) + "</upnp:albumArtURI> ";
                didl += "</item> ";
                didl += "</DIDL-Lite> ";
            }
        }
        return DidlXml.escapeXml(didl);

    }

    /**
     * Fills an AlbumInfo from a JSON object whose keys are songID, duration, title, albumArtURI,
     * album, creator and trackURIs; absent keys leave defaults. Invalid JSON, or any exception
     * outside the inner try blocks, returns null rather than a partial object. It shares the class
     * lock with parseAlbumInfo, so the two parsers never run at the same time.
     */
    public synchronized static AlbumInfo parseAlbumInfoJson(String encryed) {
        try {
            JSONObject object = new JSONObject(encryed);

            AlbumInfo jj = new AlbumInfo();

            if (object.has("songID")) {
                try {
                    // A songID that getLong rejects is skipped on its own, so the rest of the
                    // object is still read.
                    jj.song_id = object.getLong("songID");
                } catch (Exception e) {
                }
            }

            if (object.has("duration")) {
                jj.duration = parseDurationMs(object.getString("duration"));
            }

            if (object.has("title")) {
                jj.title = object.getString("title");
            }

            if (object.has("albumArtURI")) {
                jj.albumArtURI = object.getString("albumArtURI");
            }

            if (object.has("album")) {
                jj.album = object.getString("album");
            }

            if (object.has("creator")) {
                // The single creator key fills both creator and artist.
                jj.creator = jj.artist = object.getString("creator");
            }

            if (object.has("trackURIs")) {
                try {
                    JSONArray array = object.getJSONArray("trackURIs");
                    if (array.length() > 0) {
                        // Only the first URI is used; an empty array leaves playUri at its
                        // default.
                        jj.playUri = array.getString(0);
                    }
                } catch (Exception e) {
                }
            }

            return jj;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns duration text into a long. Text containing a colon goes through AppUtils.timeToSeconds
     * and is multiplied by 1000, so if that returns 205 for "3:25" the result is 205000. Plain
     * digits are converted by AppUtils.toLong without scaling, and null, blank or non-numeric text
     * gives 0.
     */
    private static long parseDurationMs(String duration) {
        long result = 0;
        if (duration != null && duration.trim().length() > 0) {
            if (duration.contains(":")) {
                result = AppUtils.timeToSeconds(duration) * 1000l;
            } else {
                try {
                    // The isNumeric check returns 0 early; the catch covers toLong still failing
                    // and leaves the result at 0.
                    if (!StringUtils.isNumeric(duration)) {
                        return 0;
                    }
                    result = AppUtils.toLong(duration);
                } catch (NumberFormatException nfex) {
                    nfex.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Builds a DIDL-Lite document for a NodeInfo, using its own song namespace plus a custom one.
     * The node title fills both dc:title and upnp:album, the subtitle fills upnp:artist, the
     * duration is fixed at 0, and the singer and album id tags are left empty.
     */
    public static String buildNodeDidl(NodeInfo nodeInfo) {
        String didl = "";
        {
            {
                didl = didl + "<DIDL-Lite ";
                didl += "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ";
                didl += "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" ";
                didl += "xmlns:song=\"www.audio-vendor.example/song/\" ";
                didl += "xmlns:custom=\"www.audio-vendor.example/custom/\" ";
                didl += "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"> ";
                didl += "<upnp:class>object.item.audioItem.musicTrack</upnp:class> ";

                didl += "<item> ";
                didl += "<song:id>" + nodeInfo.getTrackId() + "</song:id>";
                didl += "<song:singerid></song:singerid>";
                didl += "<song:albumid></song:albumid>";
                didl += "<res protocolInfo=\"" + "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;\"" + " duration=\"0\">" + DidlXml.escapeXml(DidlXml.cleanText(nodeInfo.getPlayUrl())) + "</res>";
                didl += "<dc:title>" + DidlXml.escapeXml(DidlXml.cleanText(nodeInfo.getTitle())) + "</dc:title> ";
                didl += "<upnp:artist>" + DidlXml.escapeXml(DidlXml.cleanText(nodeInfo.getSubtitle())) + "</upnp:artist> ";
                didl += "<upnp:album>" + DidlXml.escapeXml(DidlXml.cleanText(nodeInfo.getTitle())) + "</upnp:album> ";
                didl += "<upnp:albumArtURI>" + DidlXml.escapeXml(DidlXml.cleanText(nodeInfo.getImgUrl())) + "</upnp:albumArtURI> ";

                didl += "</item> ";
                didl += "</DIDL-Lite> ";
            }
        }
        return DidlXml.escapeXml(didl);

    }
}
