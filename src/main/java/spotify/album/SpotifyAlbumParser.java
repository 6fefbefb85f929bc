/*
 * Turns a metadata string into a SpotifyAlbumInfo: DidlUtils parses it into an AlbumInfo that the
 * new object copies through parse, then a song:skiplimit value, if present, is found by plain
 * string search and stored as an int.
 */
package spotify.album;

import com.galsaza.model.AlbumInfo;
import com.galsaza.model.spotify.SpotifyAlbumInfo;
import com.galsaza.utils.StringUtils;

import app.didl.DidlUtils;

public class SpotifyAlbumParser {

    public static synchronized SpotifyAlbumInfo parseAlbum(String metastring) {
        AlbumInfo albumInfo = DidlUtils.parseAlbumInfo(metastring);

        SpotifyAlbumInfo spotifyAlbumInfo = new SpotifyAlbumInfo();
        spotifyAlbumInfo.parse(albumInfo);
        // value between the opening and closing skiplimit tags
        final String skipLimitString;
        if (metastring.contains("<song:skiplimit>") && metastring.contains("</song:skiplimit>")){
            // For <song:skiplimit>6</song:skiplimit> the substring is "<song:skiplimit>6" and the
            // replace leaves "6"; with no tags or an empty value, skiplimit is not set.
            skipLimitString = metastring.substring(metastring.indexOf("<song:skiplimit>"),
                    metastring.indexOf("</song:skiplimit>")).replace("<song:skiplimit>", "");
        } else {
            skipLimitString = "";
        }
        if (!StringUtils.isEmpty(skipLimitString)){
            // A non-numeric value such as " 6" makes parseInt throw NumberFormatException out of
            // parseAlbum.
            spotifyAlbumInfo.skiplimit = Integer.parseInt(skipLimitString);
        }
        return spotifyAlbumInfo;
    }

}
