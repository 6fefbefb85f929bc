/*
 * Builds an AlbumInfo from a track metadata string. DidlUtils first parses the standard DIDL
 * fields, then the raw text is scanned for extra tags such as song id, play state, error details,
 * follow data, image, subtitle and search URL. Each tag is pulled out with plain string searches
 * rather than an XML parser. A found non-empty value overwrites the matching field, so fields
 * DidlUtils filled stay intact when a tag is absent. The static method is synchronized, so
 * concurrent callers parse one at a time.
 */
package app.metadata;

import android.util.Log;

import com.galsaza.model.AlbumInfo;
import com.galsaza.utils.StringUtils;

import app.didl.DidlUtils;

/**
 * 解析音乐TrackMetaData
 */
public class TrackMetaParser {

    /**
     * 解析AlbumInfo数据
     *
     * @param trackMetadataStr TrackMetadata数据
     * @return AlbumInfo数据，参考：{@link AlbumInfo}
     */
    public synchronized static AlbumInfo parseTrackMetadata(String trackMetadataStr) {
        // trackMetadataStr must be non-null, since contains is called on it below.
        AlbumInfo mAlbumInfo = DidlUtils.parseAlbumInfo(trackMetadataStr);
        String strTemp = "";

        // Slices from the start of the opening tag to the start of the closing tag, then strips
        // the opening tag: "<song:id>42</song:id>" gives "<song:id>42" and then "42". Only the
        // first occurrence is read. If an opening tag has no closing tag, indexOf returns -1 and
        // substring throws.
        if (trackMetadataStr.contains("<song:id>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:id>"), trackMetadataStr.indexOf("</song:id>")).replace("<song:id>", "");
        }
        Log.d("Tune_TrackMetaData", "song_id=" + strTemp);
        // An empty result, whether from a missing tag or an empty element, leaves the field
        // unchanged.
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.tuneIn_songid = strTemp;
        }

        // strTemp is reset before every tag so that a value found for one tag is never applied to
        // the next.
        strTemp = "";
        if (trackMetadataStr.contains("<song:canPlay>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:canPlay>"), trackMetadataStr.indexOf("</song:canPlay>")).replace("<song:canPlay>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.canPlay = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<song:isLive>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:isLive>"), trackMetadataStr.indexOf("</song:isLive>")).replace("<song:isLive>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.isLive = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<song:playErrorCode>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:playErrorCode>"), trackMetadataStr.indexOf("</song:playErrorCode>")).replace("<song:playErrorCode>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.playErrorCode = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<song:isFollowing>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:isFollowing>"), trackMetadataStr.indexOf("</song:isFollowing>")).replace("<song:isFollowing>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.isFollowing = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<song:image>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:image>"), trackMetadataStr.indexOf("</song:image>")).replace("<song:image>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.albumArtURI = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<song:followUrl>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:followUrl>"), trackMetadataStr.indexOf("</song:followUrl>")).replace("<song:followUrl>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.followUrl = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<song:playErrorMessage>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<song:playErrorMessage>"), trackMetadataStr.indexOf("</song:playErrorMessage>")).replace("<song:playErrorMessage>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.playErrorMessage = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<dc:subtitle>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<dc:subtitle"), trackMetadataStr.indexOf("</dc:subtitle")).replace("<dc:subtitle>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            // The subtitle value also replaces the artist.
            mAlbumInfo.subtitle = strTemp;
            mAlbumInfo.artist = strTemp;
        }

        strTemp = "";
        if (trackMetadataStr.contains("<upnp:searchurl>")) {
            strTemp = trackMetadataStr.substring(trackMetadataStr.indexOf("<upnp:searchurl"), trackMetadataStr.indexOf("</upnp:searchurl")).replace("<upnp:searchurl>", "");
        }
        if (!StringUtils.isEmpty(strTemp)) {
            mAlbumInfo.searchUrl = strTemp;
        }

        return mAlbumInfo;
    }

}
