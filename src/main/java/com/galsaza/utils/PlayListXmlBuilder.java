/*
 * Builds PlayList XML documents as strings. Each has a ListName, a ListInfo block of play settings
 * and, depending on the builder, a Tracks block that is empty, built from AlbumInfo items, passed
 * in as ready XML, or left out. Text fields go through DidlXml.escape and encodeXmlValue, which
 * hands them to SourceBuilder.TextCodec.decode, while buildQueuePlayList calls TextCodec.encode
 * instead. Index, page and quality values are appended without escaping. buildTracksPlayList and
 * buildCustomListPlayList also write back into the SourceItemBase they receive, so the caller sees
 * the changed fields afterwards.
 */
package com.galsaza.utils;

import android.text.TextUtils;

import com.zentalia.lpmscalmradio.ElmeTecManager;
import com.galsaza.model.AlbumInfo;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import didl.DidlXml;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.account.AccountManager;
import app.didl.DidlUtils;
import app.veltabex.VeltabexSession;

/**
 * 构建推送playlist的xml
 */
public class PlayListXmlBuilder {

    /**
     * 构建基础的推送xml（不含 Tracks）
     */
    public static String buildBasicPlayList(SourceItemBase sourceBase) {
        // The only builder that checks for a null source; it returns an empty string, not an XML
        // document.
        if (sourceBase == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" ?>").append("<PlayList>");
        // Here escape runs first and encodeXmlValue second, the same order used by most of the
        // text fields in this class.
        sb.append("<ListName>" + encodeXmlValue(DidlXml.escape(sourceBase.Name)) + "</ListName>");
        sb.append("<ListInfo>");
        sb.append("<AlarmPlayIndex>" + "0" + "</AlarmPlayIndex>");
        sb.append("<SearchUrl>" + encodeXmlValue(DidlXml.escape(sourceBase.SearchUrl)) + "</SearchUrl>");
        sb.append("<requestQuality>" + sourceBase.requestQuality + "</requestQuality>");
        sb.append("<SourceName>" + encodeXmlValue(DidlXml.escape(sourceBase.Source)) + "</SourceName>");
        // The username is read from the account that ElmeTecManager builds at call time.
        sb.append("<Login_username>" + encodeXmlValue(DidlXml.escape(ElmeTecManager.getInstance().buildAccount().getUserName())) + "</Login_username>");
        sb.append("<MarkSearch>" + 0 + "</MarkSearch>");
        sb.append("<TrackNumber>" + 0 + "</TrackNumber>");

        sb.append("<UpdateTime>" + 1 + "</UpdateTime>");// 刷新时间

        sb.append("<LastPlayIndex>" + 0 + "</LastPlayIndex>");
        sb.append("</ListInfo>");
        sb.append("</PlayList>");
        return sb.toString();
    }

    /**
     * 创建 RadioPlayList
     */
    public static String buildRadioPlayList(SourceItemBase sourceBase) {
        // Has no null check, so sourceBase must be non-null.
        StringBuffer sbPlayList = new StringBuffer();
        sbPlayList.append("<?xml version=\"1.0\" ?>").append("<PlayList>");
        sbPlayList.append("<ListName>" + encodeXmlValue(DidlXml.escape(sourceBase.Name)) + "</ListName>");

        sbPlayList.append("<ListInfo>");
        // 添加一个默认的值
        sbPlayList.append("<Radio>" + 0 + "</Radio>");
        // 告诉设备当前的播放的索引
        sbPlayList.append("<AlarmPlayIndex>" + sourceBase.LastPlayIndex + "</AlarmPlayIndex>");
        sbPlayList.append("<SourceName>" + encodeXmlValue(DidlXml.escape(sourceBase.Source)) + "</SourceName>");
        sbPlayList.append("<TrackNumber>" + 0 + "</TrackNumber>");
        // 当前播放歌曲的真实索引
        sbPlayList.append("<RealIndex>" + sourceBase.LastPlayIndex + "</RealIndex>");

        // A null or empty SearchUrl becomes "". Otherwise encodeXmlValue runs first and escape
        // second, the reverse of the ListName order above.
        String strRadioServerId = TextUtils.isEmpty(sourceBase.SearchUrl) ? "" : encodeXmlValue(sourceBase.SearchUrl);
        sbPlayList.append("<SearchUrl>" + DidlXml.escape(strRadioServerId) + "</SearchUrl>");
        sbPlayList.append("<Quality>" + 0 + "</Quality>");
        // Page values come from sourceBase here, whereas the queue and tracks builders always
        // write one page.
        sbPlayList.append("<CurrentPage>" + sourceBase.CurrentPage + "</CurrentPage>");
        sbPlayList.append("<TotalPages>" + sourceBase.TotalPages + "</TotalPages>");

        // 这个是播放的歌曲索引，要和 AlarmPlayIndex 保持一致
        sbPlayList.append("<LastPlayIndex>" + sourceBase.LastPlayIndex + "</LastPlayIndex>");

        sbPlayList.append("</ListInfo>");
        sbPlayList.append("<Tracks></Tracks>");
        sbPlayList.append("</PlayList>");

        return sbPlayList.toString();
    }

    /**
     * 构建带起始播放索引的推送xml（不含 Tracks）
     *
     * @param includeAlarmPlayIndex 是否写入 AlarmPlayIndex
     * @param firstItemInList 起始播放索引，大于0时写入 StartPlayIndex
     */
    public static String buildQueuePlayList(SourceItemBase sourceBase, boolean includeAlarmPlayIndex, int firstItemInList) {
        StringBuffer sbPlayList = new StringBuffer();
        sbPlayList.append("<?xml version=\"1.0\" ?>");
        sbPlayList.append("<PlayList>");
        // Here TextCodec.encode runs before escape; SourceName below applies them the other way
        // round.
        sbPlayList.append("<ListName>" + DidlXml.escape(SourceBuilder.TextCodec.encode(sourceBase.Name)) + "</ListName>");
        sbPlayList.append("<ListInfo>");
        // The server id is encoded and its spaces become %20 before it is escaped on the SearchUrl
        // line.
        String strServerId = sourceBase.SearchUrl == null ? "" : SourceBuilder.TextCodec.encode(sourceBase.SearchUrl);
        strServerId = strServerId.replace(" ", "%20");
        // A missing username is written as an empty Login_username element rather than being left
        // out.
        String qbuzUser = VeltabexSession.getInstance().getUserInfo().username;
        if (qbuzUser == null) {
            qbuzUser = "";
        }
        sbPlayList.append("<SourceName>" + SourceBuilder.TextCodec.encode((DidlXml.escape(sourceBase.Source))) + "</SourceName>");
        if (includeAlarmPlayIndex)
            sbPlayList.append("<AlarmPlayIndex>" + sourceBase.LastPlayIndex + "</AlarmPlayIndex>");
        if (firstItemInList > 0) {
            // StartPlayIndex is written only when the index is positive and AccountManager reports
            // version "1.2" as supported.
            if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
                sbPlayList.append("<StartPlayIndex>" + firstItemInList + "</StartPlayIndex>");
            }
        }
        sbPlayList.append("<TrackNumber>" + 0 + "</TrackNumber>");
        sbPlayList.append("<MarkSearch>" + 0 + "</MarkSearch>");
        sbPlayList.append("<SearchUrl>" + DidlXml.escape(strServerId) + "</SearchUrl>");
        // Exactly one quality element is written: requestQuality when it is non-empty, otherwise
        // Quality.
        if (TextUtils.isEmpty(sourceBase.requestQuality))
            sbPlayList.append("<Quality>" + sourceBase.Quality + "</Quality>");
        else
            sbPlayList.append("<requestQuality>" + sourceBase.requestQuality + "</requestQuality>");
        sbPlayList.append("<Login_username>" + DidlXml.escape(qbuzUser) + "</Login_username>");

        sbPlayList.append("<LastPlayIndex>" + sourceBase.LastPlayIndex + "</LastPlayIndex>");
        // Paging is fixed to a single page in switch mode 0.
        sbPlayList.append("<SwitchPageMode>0</SwitchPageMode>");
        sbPlayList.append("<CurrentPage>1</CurrentPage>");
        sbPlayList.append("<TotalPages>1</TotalPages>");
        sbPlayList.append("</ListInfo>");
        sbPlayList.append("<Tracks></Tracks>");
        sbPlayList.append("</PlayList>");

        return sbPlayList.toString();
    }

    /**
     * 构建包含 Tracks 的推送xml
     *
     * @param firstItemInList 起始播放索引，大于0时写入 StartPlayIndex
     */
    public static String buildTracksPlayList(SourceItemBase sourceBase, List<AlbumInfo> infos, int firstItemInList) {
        StringBuffer sbPlayList = new StringBuffer();
        sbPlayList.append("<?xml version=\"1.0\" ?>");
        sbPlayList.append("<PlayList>");
        sbPlayList.append("<ListName>" + encodeXmlValue(DidlXml.escape(sourceBase.Name)) + "</ListName>");
        sbPlayList.append("<ListInfo>");
        sbPlayList.append("<Radio>" + (sourceBase.isRadio ? 1 : 0) + "</Radio>");
        // For custom lists, LastPlayIndex is set to "1" on the caller's object, so AlarmPlayIndex
        // and LastPlayIndex both become 1 and the change persists after return.
        if (sourceBase.bCustomList) {
            sbPlayList.append("<Group_name>WiimuCustomList</Group_name>");
            sourceBase.LastPlayIndex = "1";
        }
        sbPlayList.append("<AlarmPlayIndex>" + sourceBase.LastPlayIndex + "</AlarmPlayIndex>");

        // TrackNumber is the count of infos, and a null list gives 0.
        int trackNum = infos == null ? 0 : infos.size();
        // The converted SearchUrl is stored back into sourceBase, so a second call on the same
        // object converts the already converted value.
        String strServerId = sourceBase.SearchUrl == null ? "" : encodeXmlValue(sourceBase.SearchUrl);
        sourceBase.SearchUrl = strServerId;
        sbPlayList.append("<SourceName>" + encodeXmlValue(DidlXml.escape(sourceBase.Source)) + "</SourceName>");
        String userId = sourceBase.userID == null ? "" : sourceBase.userID;
        sbPlayList.append("<Login_username>" + encodeXmlValue(DidlXml.escape(userId)) + "</Login_username>");
        sbPlayList.append("<TrackNumber>" + trackNum + "</TrackNumber>");
        sbPlayList.append("<SearchUrl>" + DidlXml.escape(sourceBase.SearchUrl) + "</SearchUrl>");
        sbPlayList.append("<Quality>" + 0 + "</Quality>");

        if (firstItemInList > 0) {
            if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
                sbPlayList.append("<StartPlayIndex>" + firstItemInList + "</StartPlayIndex>");
            }
        }
        sbPlayList.append("<LastPlayIndex>" + sourceBase.LastPlayIndex + "</LastPlayIndex>");
        sbPlayList.append("<CurrentPage>1</CurrentPage>");
        sbPlayList.append("<TotalPages>1</TotalPages>");
        sbPlayList.append("</ListInfo>");

        // A null or empty list drops the Tracks element entirely, unlike the radio and queue
        // builders, which write an empty one.
        if (infos != null && infos.size() > 0) {
            sbPlayList.append("<Tracks>");
            for (int i = 0; i < infos.size(); i++) {
                AlbumInfo info = infos.get(i);
                StringBuffer sbTrack = new StringBuffer();
                // Track tags are numbered from 1: Track1, Track2, and so on.
                sbTrack.append("<Track" + (i + 1) + ">");
                sbTrack.append("<Source>" + DidlXml.escape(info.sourceType) + "</Source>");
                sbTrack.append("<URL>" + encodeXmlValue(DidlXml.escape(info.playUri)) + "</URL>");

                sbTrack.append("<Source>" + encodeXmlValue(DidlXml.escape(info.sourceType)) + "</Source>");
                sbTrack.append("<Id>" + info.song_id + "</Id>");
                String utf8Title = "";
                try {
                    // Every JVM supports UTF-8, so the empty fallback is not reached through this
                    // exception.
                    utf8Title = URLEncoder.encode(info.title, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                String utf8Artist = "";
                try {
                    utf8Artist = URLEncoder.encode(info.artist, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                // URLEncoder has already turned spaces inside the title and artist into '+', so
                // the next line only converts the separating space. Example: "Blue Moon" by "Ann"
                // gives q=Blue+Moon%20Ann.
                String keyValue = String.format("http://so.ard.iyyin.com/s/song_with_out?q=%s %s&size=50&page=1", utf8Title, utf8Artist);
                keyValue = keyValue.replaceAll(" ", "%20");
                sbTrack.append("<Key>" + encodeXmlValue(keyValue) + "</Key>");

                sbTrack.append("<Metadata>");
                try {
                    // If building the DIDL fails, the stack trace is printed and the track is
                    // still written with empty Metadata.
                    String didl = DidlUtils.buildAlbumDidl(info, sourceBase.isRadio);
                    sbTrack.append(didl);
                } catch (Exception e) {
                    e.printStackTrace();
                    sbTrack.append("");
                }
                sbTrack.append("</Metadata>");
                sbTrack.append("</Track" + (i + 1) + ">");
                sbPlayList.append(sbTrack.toString());
            }
            sbPlayList.append("</Tracks>");
        }
        sbPlayList.append("</PlayList>");
        return sbPlayList.toString();
    }

    /**
     * 构建自定义列表（WiimuCustomList）的推送xml
     */
    public static String buildCustomListPlayList(SourceItemBase sourceBase) {
        StringBuffer sbPlayList = new StringBuffer();
        sbPlayList.append("<?xml version=\"1.0\" ?>");
        sbPlayList.append("<PlayList>");
        sbPlayList.append("<ListName>" + encodeXmlValue(DidlXml.escape(sourceBase.Name)) + "</ListName>");
        sbPlayList.append("<ListInfo>");

        sbPlayList.append("<Radio>" + (sourceBase.isRadio ? 1 : 0) + "</Radio>");
        sbPlayList.append("<Group_name>WiimuCustomList</Group_name>");

        String strServerId = sourceBase.SearchUrl == null ? "" : encodeXmlValue(sourceBase.SearchUrl);
        sourceBase.SearchUrl = strServerId;
        int numIndex = 0;
        // A UPnPServer source, matched without regard to case, gets its SearchUrl cleared on the
        // object, RealIndex 1 and no Login_username. Any other source gets the username and
        // RealIndex 0. Source must be non-null.
        if (sourceBase.Source.equalsIgnoreCase("UPnPServer")) {
            sourceBase.SearchUrl = "";
            numIndex = 1;
        } else {
            String userId = sourceBase.userID == null ? "" : sourceBase.userID;
            sbPlayList.append("<Login_username>" + encodeXmlValue(DidlXml.escape(userId)) + "</Login_username>");
        }
        sbPlayList.append("<SourceName>" + encodeXmlValue(DidlXml.escape(sourceBase.Source)) + "</SourceName>");
        // TrackNumber is taken from the object as it stands, not counted from the tracks.
        sbPlayList.append("<TrackNumber>" + sourceBase.TrackNumber + "</TrackNumber>");
        sbPlayList.append("<SearchUrl>" + DidlXml.escape(sourceBase.SearchUrl) + "</SearchUrl>");
        sbPlayList.append("<Quality>" + sourceBase.Quality + "</Quality>");
        sbPlayList.append("<RealIndex>" + numIndex + "</RealIndex>");
        sbPlayList.append("<LastPlayIndex>" + sourceBase.LastPlayIndex + "</LastPlayIndex>");
        sbPlayList.append("<AlarmPlayIndex>" + sourceBase.LastPlayIndex + "</AlarmPlayIndex>");
        // SrcParent and PicUrl are written as they are, with no escaping.
        sbPlayList.append("<SrcParent>" + sourceBase.SrcParent + "</SrcParent>");
        sbPlayList.append("<PicUrl>" + sourceBase.PicUrl + "</PicUrl>");
        sbPlayList.append("</ListInfo>");

        // albumInfos is ready-made track XML, appended verbatim; an empty value leaves the Tracks
        // element out.
        if (!TextUtils.isEmpty(sourceBase.albumInfos)) {
            sbPlayList.append("<Tracks>");
            sbPlayList.append(sourceBase.albumInfos);
            sbPlayList.append("</Tracks>");
        }

        sbPlayList.append("</PlayList>");
        return sbPlayList.toString();
    }

    /**
     * 转换xml中的特殊符号
     */
    private static String encodeXmlValue(String value) {
        // The value is returned exactly as TextCodec.decode produces it.
        return SourceBuilder.TextCodec.decode(value);
    }
}
