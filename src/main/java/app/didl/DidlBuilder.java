/*
 * Builds a DIDL-Lite metadata string for one play item by concatenating a fixed header, the item's
 * id, text and resource fields, and a closing footer. The whole string is then passed through
 * DidlXml.finish, and that result is what gets returned. Title, artist, album, URL and cover image
 * go through DidlXml.escape, while the three ids and the duration are inserted as they are.
 */
package app.didl;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;

import didl.DidlXml;

// 提供DIDL-Lite XML构建的方法
public class DidlBuilder {

    // 构建DIDL-Lite格式的元数据
    public static String buildDidlMetadata(LPPlayItem item) {
        String metadata = "";

        // DIDL-Lite头部
        metadata += "<DIDL-Lite ";
        metadata += "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ";
        metadata += "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" ";
        metadata += "xmlns:song=\"www.zentalia.com/song/\" ";
        metadata += "xmlns:CUSTOM=\"www.zentalia.com/custom/\" ";
        metadata += "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"> ";

        // Item部分
        metadata += "<upnp:class>object.item.audioItem.musicTrack</upnp:class> ";
        metadata += "<item> ";

        // LinkPlay自定义标识
        metadata += "<song:id>" + item.getTrackId() + "</song:id>";
        // An empty or null album id is written as the text (null), so an albumId of "" yields
        // <song:albumid>(null)</song:albumid>; the singer id below follows the same rule.
        metadata += "<song:albumid>" +
                (TextUtils.isEmpty(item.getAlbumId()) ? "(null)" : item.getAlbumId()) + "</song:albumid>";
        metadata += "<song:singerid>" +
                (TextUtils.isEmpty(item.getArtistId()) ? "(null)" : item.getArtistId()) + "</song:singerid>";
        metadata += "<dc:title>" + DidlXml.escape(item.getTrackName()) + "</dc:title> ";
        metadata += "<upnp:artist>" + DidlXml.escape(item.getTrackArtist()) + "</upnp:artist> ";
        metadata += "<upnp:album>" + DidlXml.escape(item.getAlbumName()) + "</upnp:album> ";

        // 资源部分
        long duration = item.getTrackDuration();
        String url = item.getTrackUrl();
        metadata += "<res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;\" duration=\"" + duration + "\">" +
                DidlXml.escape(TextUtils.isEmpty(url) ? "wiimu_search://" + item.getTrackId() : url) + "</res>";

        // 专辑封面
        metadata += "<upnp:albumArtURI>" + DidlXml.escape(item.getTrackImage()) + "</upnp:albumArtURI> ";

        metadata += "</item> ";
        metadata += "</DIDL-Lite> ";

        return DidlXml.finish(metadata);
    }
}
