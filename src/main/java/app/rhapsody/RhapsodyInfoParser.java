/*
 * Turns a track's metadata XML into a RhapsodyAlbumInfo: the common fields come from
 * DidlUtils.parseAlbumInfo, and the station, track, artist and album ids, plus the sample rate and
 * format, are cut out of the raw text with string searches.
 */
package app.rhapsody;

import app.didl.DidlUtils;

import com.galsaza.model.AlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RhapsodyInfoParser {
    public static synchronized RhapsodyAlbumInfo parseTrackInfo(String metadata) {
        RhapsodyAlbumInfo info = toRhapsodyAlbumInfo(DidlUtils.parseAlbumInfo(metadata));

        // Takes the value of the first item id attribute, so <item id="42" parentID="0"> gives 42;
        // with no match, StationId is "".
        Matcher mri2 = Pattern.compile("(?<=item id=\").*?(?=\")").matcher(metadata);
        info.StationId = mri2.find() ? mri2.group() : "";

        // Each id is the text from the first opening tag up to the first closing tag, with the
        // opening tag removed, so <song:id>7</song:id> gives 7; if either tag is missing, the id
        // is "".
        info.TrackId = metadata.contains("<song:id>") && metadata.contains("</song:id>") ? metadata.substring(metadata.indexOf("<song:id>"), metadata.indexOf("</song:id>")).replace("<song:id>", "") : "";
        // get artist id
        info.ArtistId = metadata.contains("<song:singerid>") && metadata.contains("</song:singerid>") ? metadata.substring(metadata.indexOf("<song:singerid>"), metadata.indexOf("</song:singerid>")).replace("<song:singerid>", "") : "";
        // get album id
        info.AlbumId = metadata.contains("<song:albumid>") && metadata.contains("</song:albumid>") ? metadata.substring(metadata.indexOf("<song:albumid>"), metadata.indexOf("</song:albumid>")).replace("<song:albumid>", "") : "";

        String rate_hz = "";
        try {
            // Only the opening tag is checked here, so a missing closing tag makes indexOf return
            // -1, substring throws, and the catch leaves the value "".
            if (metadata.contains("<song:rate_hz>"))
                rate_hz = metadata.substring(metadata.indexOf("<song:rate_hz>"), metadata.indexOf("</song:rate_hz>")).replace("<song:rate_hz>", "");
        } catch (Exception e) {
        }
        String format_s = "";
        try {
            if (metadata.contains("<song:format_s>"))
                format_s = metadata.substring(metadata.indexOf("<song:format_s>"), metadata.indexOf("</song:format_s>")).replace("<song:format_s>", "");
        } catch (Exception e) {
        }
        info.rate_hz = rate_hz;
        info.format_s = format_s;
        return info;
    }

    public static RhapsodyAlbumInfo toRhapsodyAlbumInfo(AlbumInfo info) {
        RhapsodyAlbumInfo info2 = new RhapsodyAlbumInfo();

        info2.title = info.title;
        info2.artist = info.artist;
        info2.creator = info.creator;
        info2.album = info.album;
        info2.albumArtURI = info.albumArtURI;
        info2.song_id = info.song_id;
        info2.Type_Description = info.Type_Description;
        info2.duration = info.duration;
        info2.playUri = info.playUri;
        return info2;
    }
}
