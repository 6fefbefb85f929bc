/*
 * Builds the playlist XML strings sent as queue contexts for different music sources, either by
 * handing off to SourceBuilder or by concatenating elements directly. Each direct builder writes
 * an XML declaration and a PlayList root with ListName and a ListInfo block of source fields. For
 * Rhapsody it also writes a numbered Tracks block whose per-track metadata comes from
 * DidlUtils.buildRhapsodyDidl. The ListInfoItem and AlbumInfo objects are only read.
 */
package com.galsaza.utils;

import com.galsaza.model.AlbumInfo;

import listinfo.ListInfoItem;
import didl.DidlXml;

import app.didl.DidlUtils;

import logging.AppLogger;

import java.util.List;

public class PlaylistXmlBuilder {

    /**
     * In the default case the item is passed to SourceBuilder.buildRequestQualityList with no
     * track list.
     */
    public static String buildDefaultQueueContext(ListInfoItem listInfoItem) {
        return SourceBuilder.buildRequestQualityList(listInfoItem);
    }

    /**
     * The methods that only delegate choose which SourceBuilder shape is used for each source.
     */
    public static String buildCustomQueueContext(ListInfoItem listInfoItem, List<AlbumInfo> albumInfos) {
        AppLogger.d("IHEART_NEW", "getOtherCustomBackupQueueContext");
        return SourceBuilder.buildCustomListWithSearchUrl(listInfoItem, albumInfos);
    }

    /**
     * Shares SourceBuilder.buildCustomList with buildUsbQueueContext; the log message is the same
     * as in buildCustomQueueContext, which uses buildCustomListWithSearchUrl instead.
     */
    public static String buildOtherCustomQueueContext(ListInfoItem listInfoItem, List<AlbumInfo> albumInfos) {
        AppLogger.d("IHEART_NEW", "getOtherCustomBackupQueueContext");
        return SourceBuilder.buildCustomList(listInfoItem, albumInfos);
    }

    /**
     * Radio is 1 here. ListName, OriginSource and SearchUrl are sanitized and then XML-escaped.
     */
    public static String buildRadioPlaylist(ListInfoItem listInfoItem) {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version="+"\"1.0\""+" ?>");
        sb.append("<PlayList>");

        sb.append("<ListName>"+ DidlXml.escape(DidlXml.sanitize(listInfoItem.listName))+"</ListName>");
        sb.append("<ListInfo>");

        sb.append("<Radio>1</Radio>");
        // SourceName is a fixed literal, not taken from the item.
        sb.append("<SourceName>"+"Acme Radio"+"</SourceName>");
        sb.append("<OriginSource>"+ DidlXml.escape(DidlXml.sanitize(listInfoItem.originSource))+"</OriginSource>");

        sb.append("<SearchUrl>"+ DidlXml.escape(DidlXml.sanitize(listInfoItem.searchUrl))+"</SearchUrl>");

        sb.append("</ListInfo>");
        sb.append("</PlayList>");
        return sb.toString();
    }


    /**
     * Unlike buildRadioPlaylist, Radio is 0, and text fields go through DidlXml.sanitize then
     * SourceBuilder.TextCodec.decode rather than DidlXml.escape. listName is written twice, as
     * ListName and as SrcParent, and the playlist always ends with an empty Tracks element.
     */
    public static String buildBackupRadioQueue(ListInfoItem item){
        AppLogger.d("IHEART_NEW", "getBackupQueueContextForRadio");
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=" + "\"1.0\"" + " ?>");
        sb.append("<PlayList>");
        sb.append("<ListName>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(item.listName)) + "</ListName>");
        sb.append("<ListInfo>");
        sb.append("<Radio>" + "0" + "</Radio>");
        sb.append("<SourceName>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(item.sourceName)) + "</SourceName>");
        sb.append("<SrcParent>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(item.listName)) + "</SrcParent>");
        sb.append("<StationID>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(item.stationId)) + "</StationID>");
        // Numeric fields such as trackNumber, quality, currentPage and totalPages are appended as
        // they are.
        sb.append("<TrackNumber>" + item.trackNumber + "</TrackNumber>");
        sb.append("<SearchUrl>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(item.searchUrl)) + "</SearchUrl>");
        // A null loginUsername is written as an empty element.
        sb.append("<Login_username>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(item.loginUsername != null ? item.loginUsername : "")) + "</Login_username>");
        sb.append("<Quality>" + item.quality + "</Quality>");
        sb.append("<CurrentPage>" + item.currentPage + "</CurrentPage>");
        sb.append("<TotalPages>" + item.totalPages + "</TotalPages>");
        sb.append("</ListInfo>");
        sb.append("<Tracks/>");
        sb.append("</PlayList>");
        return sb.toString();
    }

    public static String buildRhapsodyQueue(ListInfoItem listInfoItem, List<AlbumInfo> albumInfos){
        AppLogger.d("RHAPSODY", "getBackupQueueContextRhapsody");
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version="+"\"1.0\""+" ?>");
        sb.append("<PlayList>");
        sb.append("<ListName>"+SourceBuilder.TextCodec.decode(DidlXml.sanitize(listInfoItem.listName))+"</ListName>");
        sb.append("<ListInfo>");

        // AlarmPlayIndex is written only for alarm playlists and repeats lastPlayIndex, which is
        // also written for every playlist below.
        if (listInfoItem.isAlarm) {
            sb.append("<AlarmPlayIndex>"+listInfoItem.lastPlayIndex+"</AlarmPlayIndex>");
        }

        sb.append("<SourceName>"+SourceBuilder.TextCodec.decode(DidlXml.sanitize(listInfoItem.sourceName))+"</SourceName>");
        sb.append("<SearchUrl>"+SourceBuilder.TextCodec.decode(DidlXml.sanitize(listInfoItem.searchUrl))+"</SearchUrl>");
        sb.append("<Login_username>"+SourceBuilder.TextCodec.decode(DidlXml.sanitize(listInfoItem.loginUsername != null ? listInfoItem.loginUsername : ""))+"</Login_username>");

        sb.append("<TrackNumber>" + listInfoItem.trackNumber + "</TrackNumber>");
        sb.append("<Quality>" + listInfoItem.quality + "</Quality>");
        sb.append("<UpdateTime>" + listInfoItem.updateTime + "</UpdateTime>");
        sb.append("<LastPlayIndex>" + listInfoItem.lastPlayIndex + "</LastPlayIndex>");
        // SwitchPageMode is always 0 in this builder.
        sb.append("<SwitchPageMode>" + "0" + "</SwitchPageMode>");
        sb.append("<CurrentPage>"+listInfoItem.currentPage+"</CurrentPage>");
        sb.append("<TotalPages>"+listInfoItem.totalPages+"</TotalPages>");
        sb.append("</ListInfo>");

        // Null or empty albumInfos leave out the Tracks element entirely.
        if(albumInfos != null && albumInfos.size() > 0) {
            sb.append("<Tracks>");

            for (int i = 0; i < albumInfos.size(); i++) {
                AlbumInfo albumInfo = albumInfos.get(i);
                StringBuffer albumXml = new StringBuffer();
                // Element names carry a 1-based index, so the first album becomes
                // <Track1>...</Track1> and the third <Track3>.
                int trackIndex = i + 1;
                albumXml.append("<Track" + trackIndex + ">");
                albumXml.append("<URL>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(albumInfo.playUri)) + "</URL>");
                albumXml.append("<Metadata>");

                // If DIDL building throws, the error is printed and Metadata stays empty, so the
                // other tracks are still written.
                try {
                    String trackDidl = DidlUtils.buildRhapsodyDidl(albumInfo, false);
                    albumXml.append(trackDidl);
                } catch (Exception e) {
                    e.printStackTrace();
                    albumXml.append("");
                }

                albumXml.append("</Metadata>");
                // song_id goes out raw, while URL and Source are sanitized and decoded.
                albumXml.append("<Id>" + albumInfo.song_id + "</Id>");
                albumXml.append("<Source>" + SourceBuilder.TextCodec.decode(DidlXml.sanitize(albumInfo.sourceType)) + "</Source>");
                albumXml.append("</Track" + trackIndex + ">");
                sb.append(albumXml.toString());
            }

            sb.append("</Tracks>");
        }

        sb.append("</PlayList>");
        return sb.toString();
    }

    public static String buildSharedQueueContext(ListInfoItem listInfoItem, List<AlbumInfo> albumInfos){
        return SourceBuilder.buildVeltabexCustomList(listInfoItem, albumInfos);
    }

    /**
     * Each of these last builders logs under the IHEART_NEW tag, whatever the source, and then
     * returns the SourceBuilder result unchanged.
     */
    public static String buildTtpodQueueContext(ListInfoItem listInfoItem, List<AlbumInfo> albumInfos){
        AppLogger.d("IHEART_NEW", "getTTPODBackupQueueContext");
        return SourceBuilder.buildSourceTrackList(listInfoItem, albumInfos);
    }

    public static String buildTidalQueueContext(ListInfoItem listInfoItem, List<AlbumInfo> albumInfos){
        AppLogger.d("IHEART_NEW", "getTidalBackupQueueContext");
        return SourceBuilder.buildTidalCustomList(listInfoItem, albumInfos);
    }

    public static String buildUsbQueueContext(ListInfoItem listInfoItem, List<AlbumInfo> albumInfos){
        AppLogger.d("IHEART_NEW", "getUSBDiskBackupQueueContext");
        return SourceBuilder.buildCustomList(listInfoItem, albumInfos);
    }
}
