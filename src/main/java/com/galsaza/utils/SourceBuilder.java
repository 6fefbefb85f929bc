/*
 * Builds the XML play-list strings that describe a queue for a playback device, with one static
 * method for each kind of source. Every method writes the same skeleton: an XML declaration, a
 * PlayList root holding ListName, a ListInfo block of list-level settings, and usually a Tracks
 * block whose children are named Track1, Track2 and so on, counted from one. Text values mostly
 * pass through StringCodec.sanitize and then TextCodec.encode, while per-track Metadata comes from
 * the DidlUtils or DidlBuilder helpers. Several methods write encoded values back into the
 * caller's source object, and some read shared quality, account or session singletons, so the
 * output depends on that global state at call time.
 */
package com.galsaza.utils;

import android.text.TextUtils;

import app.account.AccountManager;
import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmscalmradio.ElmeTecManager;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import org.teleal.cling.support.playqueue.callback.model.EQuality;
import com.galsaza.model.rhapsody.TorrariaSourceItem;

import app.locale2.CryptoUtils;
import app.log2.DebugLog;
import app.didl.DidlBuilder;
import app.didl.DidlUtils;
import app.didl.QualityConfig;
import didl.StringCodec;
import app.jalsalin.JalsaLinSession;
import io.UrlHelper;

import java.util.List;

import logging.AppLogger;
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;
import listinfo.ListInfoItem;
import app.veltabex.VeltabexSession;
import app.tidal.ui.TidalHelper;
import app.tunein.TuneInManager;

/**
 * SourceBuilder类，用来构造发给设备的播放列表 XML
 */
public class SourceBuilder {
    /**
     * Lists LPPlayItem tracks under one list name. Radio is always 0 and SourceName is always
     * empty, while each track takes its Source from src.Source and its Id from the item. With a
     * null list the TrackNumber is 1 and no Tracks block is written. With an empty list the
     * TrackNumber is 0 and an empty Tracks element is written.
     */
    public static String buildPlayItemList(SourceItemBase src, List<LPPlayItem> tracklist) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        // Sanitize runs first and encode second, so the encoded form is what lands between the
        // tags; most text fields below use the same order.
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");
        buf.append("<Radio>" + 0 + "</Radio>");

        // This default applies only when tracklist is null, because a non-null list of any size
        // replaces it.
        int trackNo = 1;
        if (tracklist != null) {
            trackNo = tracklist.size();
        }

        buf.append("<SourceName></SourceName>");
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<SearchUrl></SearchUrl>");
        buf.append("</ListInfo>");

        if (tracklist != null) {
            buf.append("<Tracks>");
            for (int i = 0; i < tracklist.size(); i++) {
                LPPlayItem item = tracklist.get(i);
                StringBuilder trackItem = new StringBuilder();
                // Track element names carry the one-based position, so the third item becomes
                // Track3, and its closing tag must use the same (i+1).
                trackItem.append("<Track" + (i+1) + ">");
                trackItem.append("<Source>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</Source>");
                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.getTrackUrl())) + "</URL>");

                trackItem.append("<Metadata>");
                // A failure while building the DIDL metadata is printed and leaves an empty
                // Metadata element, so a metadata exception neither drops the track nor aborts the
                // list.
                try {
                    String metaData = DidlUtils.buildPlayItemDidl(item);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("<Id>" + item.getTrackId() + "</Id>");
                trackItem.append("</Track" + (i+1) + ">");
                buf.append(trackItem);
            }

            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a custom group list from a ListInfoItem and AlbumInfo tracks, tagging it with the
     * fixed Group_name and giving each track a search Key. Quality comes from the global
     * QualityConfig.quality ordinal rather than from src. The paging fields and lastPlayIndex are
     * copied from src. A null or empty list gives TrackNumber 0 and no Tracks block.
     */
    public static String buildCustomListWithSearchUrl(ListInfoItem src, List<AlbumInfo> tracklist) {
        String listName = src.listName;
        String sourceName = src.sourceName;
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(listName)) + "</ListName>");
        buf.append("<ListInfo>");

        int trackNo = 0;
        if (tracklist != null) {
            trackNo = tracklist.size();
        }

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(sourceName)) + "</SourceName>");
        buf.append("<Group_name>" + TextCodec.encode(StringCodec.sanitize("WiimuCustomList")) + "</Group_name>");
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<Quality>" + QualityConfig.quality.ordinal() + "</Quality>");
        buf.append("<LastPlayIndex>" + src.lastPlayIndex + "</LastPlayIndex>");
        // searchUrl is inserted as it stands, with neither sanitize nor encode, unlike the list
        // and source names above.
        buf.append("<SearchUrl>" + src.searchUrl + "</SearchUrl>");
        buf.append("<CurrentPage>" + src.currentPage + "</CurrentPage>");
        buf.append("<TotalPages>" + src.totalPages + "</TotalPages>");
        buf.append("</ListInfo>");
        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");
            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");
                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");

                trackItem.append("<Source>" + TextCodec.encode(StringCodec.sanitize(item.sourceType)) + "</Source>");
                trackItem.append("<Id>" + item.song_id + "</Id>");

                // The Key is a search URL filled with the raw title and artist; String.format
                // writes a null title or artist as the text "null".
                String reqUri = "http://so.ard.iyyin.com/s/song_with_out?q=%s %s&page=1&size=10";
                reqUri = String.format(reqUri, item.title, item.artist);
                try {
                    // Decoding first turns any plus sign into a space, and the next step turns
                    // that space into %20: title "A+B" with artist "C" gives q=A%20B%20C. If
                    // decoding throws on a malformed percent sequence, the formatted string keeps
                    // its spaces and is still encoded below.
                    reqUri = java.net.URLDecoder.decode(reqUri, "UTF-8");
                    String tmpEnd = reqUri.replaceAll(" ", "%20");
                    reqUri = tmpEnd;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Encoding comes after the space replacement, so it is the finished URL, not its
                // parts, that is made fit to nest inside the Key element.
                reqUri = TextCodec.encode(reqUri);

                trackItem.append("<Key>" + reqUri + "</Key>");
                trackItem.append("<Metadata>");
                try {
                    // Passing false builds every track's DIDL as non-radio, whatever the list's
                    // own settings.
                    String metaData = DidlUtils.buildAlbumDidl(item, false);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a one-track list for a single AlbumInfo, using src for the list settings and ai for
     * the track. TrackNumber is always 1, even when ai is null, in which case no Tracks block is
     * written. The radio flag of src is both written to Radio and passed to the DIDL builder.
     */
    public static String buildSingleTrack(SourceItemBase src, AlbumInfo ai) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");
        buf.append("<Radio>" + (src.isRadio ? 1 : 0) + "</Radio>");

        int trackNo = 1;

        // The encoded search URL is stored back into src, so after this call src.SearchUrl holds
        // the encoded form, and a null value becomes an empty string. Any later builder given the
        // same src starts from that stored value.
        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        src.SearchUrl = searchUrl;

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");
        buf.append("<Quality>" + QualityConfig.quality.ordinal() + "</Quality>");
        buf.append("</ListInfo>");

        if (ai != null) {
            buf.append("<Tracks>");
            StringBuffer trackItem = new StringBuffer();
            trackItem.append("<Track" + 1 + ">");

            // Source here is sanitized only, not encoded, while URL below is both sanitized and
            // encoded.
            trackItem.append("<Source>" + StringCodec.sanitize(ai.sourceType) + "</Source>");
            trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(ai.playUri)) + "</URL>");
            trackItem.append("<Metadata>");
            try {
                String metaData = DidlUtils.buildAlbumDidl(ai, src.isRadio);
                trackItem.append(metaData);
            } catch (Exception e) {
                e.printStackTrace();
                trackItem.append("");
            }

            trackItem.append("</Metadata>");
            trackItem.append("</Track" + 1 + ">");
            buf.append(trackItem);
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Uses the same single-track layout as buildSingleTrack, but the quality comes from src and
     * the track also carries an Id. An empty or null requestQuality selects a Quality element from
     * src.Quality; otherwise only a requestQuality element is written, so exactly one of the two
     * appears.
     */
    public static String buildSingleTrackWithRequestQuality(SourceItemBase src, AlbumInfo ai) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");
        buf.append("<Radio>" + (src.isRadio ? 1 : 0) + "</Radio>");

        int trackNo = 1;

        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        src.SearchUrl = searchUrl;

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");
        // TextUtils.isEmpty treats null and "" alike, so both fall back to src.Quality.
        if (TextUtils.isEmpty(src.requestQuality)) {
            buf.append("<Quality>" + src.Quality + "</Quality>");
            AppLogger.d("MUZO-UI", "Veltabex current quality = " + src.Quality);
        } else {
            buf.append("<requestQuality>" + src.requestQuality + "</requestQuality>");
            AppLogger.d("MUZO-UI", "Veltabex current quality = " + src.requestQuality);
        }

        buf.append("</ListInfo>");

        if (ai != null) {
            buf.append("<Tracks>");
            StringBuffer trackItem = new StringBuffer();
            trackItem.append("<Track" + 1 + ">");
            trackItem.append("<Source>" + StringCodec.sanitize(ai.sourceType) + "</Source>");
            trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(ai.playUri)) + "</URL>");
            trackItem.append("<Metadata>");
            try {
                String metaData = DidlUtils.buildAlbumDidl(ai, src.isRadio);
                trackItem.append(metaData);
            } catch (Exception e) {
                e.printStackTrace();
                trackItem.append("");
            }

            trackItem.append("</Metadata>");
            trackItem.append("<Id>" + ai.song_id + "</Id>");
            trackItem.append("</Track" + 1 + ">");
            buf.append(trackItem);
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a play list that holds only list info and no Tracks element, for a source the device
     * resolves itself from SearchUrl and the login name. The name of the quality element depends
     * on the current device: when the ElmeTecManager check passes, src.Quality is sent as
     * requestQuality, otherwise as Quality.
     */
    public static String buildUserSourceList(SourceItemBase src, int startPlayIndex) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        // SearchUrl is sanitized but not encoded here.
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");

        // ZentaliaApplication.instance.currentDevice is read at call time, so the output for the
        // same src can change after the current device changes.
        if (elmetec.ElmeTecManager.INSTANCE.supportsStreamVersion(ZentaliaApplication.instance.currentDevice)) {
            buf.append("<requestQuality>" + src.Quality + "</requestQuality>");
        } else {
            buf.append("<Quality>" + src.Quality + "</Quality>");
        }

        // StartPlayIndex is written only for a positive index and only when the account reports
        // support for version "1.2". An index of 0 or less, or an unsupported version, leaves the
        // element out. The same guard recurs in later builders.
        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }

        buf.append("<Login_username>" + TextCodec.encode(StringCodec.sanitize(src.userID))
                + "</Login_username>");
        buf.append("</ListInfo>");
        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a play list with only list info for the ElmeTecManager source; a null src yields an
     * empty string instead of XML. The login name comes from ElmeTecManager's account, not from
     * src. Counters such as TrackNumber, MarkSearch and LastPlayIndex are fixed values.
     */
    public static String buildElmeTecList(SourceItemBase src) {
        if (src == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");

        buf.append("<AlarmPlayIndex>" + 0 + "</AlarmPlayIndex>");
        String searchUrl = TextCodec.encode(StringCodec.sanitize(src.SearchUrl));

        buf.append("<SearchUrl>" + searchUrl + "</SearchUrl>");

        // A non-empty requestQuality wins over src.Quality, so only one quality element is
        // written.
        if(!TextUtils.isEmpty(src.requestQuality)) {
            buf.append("<requestQuality>" + src.requestQuality + "</requestQuality>");
        }else{
            buf.append("<Quality>" + src.Quality + "</Quality>");
        }

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");

        String nameStr = ElmeTecManager.getInstance().buildAccount().getUserName();

        buf.append("<Login_username>" + TextCodec.encode(StringCodec.sanitize(nameStr))
                + "</Login_username>");

        buf.append("<MarkSearch>" + 0 + "</MarkSearch>");

        buf.append("<TrackNumber>" + 0 + "</TrackNumber>");
        buf.append("<UpdateTime>" + 1 + "</UpdateTime>");
        buf.append("<LastPlayIndex>" + 0 + "</LastPlayIndex>");

        buf.append("</ListInfo>");
        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds the shortest list, carrying only the list name, search URL, source, login name and
     * requestQuality, with no track count and no Tracks element. requestQuality is inserted
     * unencoded, and a null userName is sent as an empty string.
     */
    public static String buildRequestQualityList(ListInfoItem src) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        String listName = TextCodec.encode(StringCodec.sanitize(src.listName));
        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");
        buf.append("<SearchUrl>" + TextCodec.encode(StringCodec.sanitize(src.searchUrl)) + "</SearchUrl>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.sourceName)) + "</SourceName>");
        buf.append("<Login_username>"
                + TextCodec.encode(StringCodec.sanitize((src.userName == null ? "" : src.userName)))
                + "</Login_username>");
        buf.append("<requestQuality>" + src.requestQuality + "</requestQuality>");
        buf.append("</ListInfo>");
        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a paged list of AlbumInfo tracks for the JalsaLinSession user. src.hasMedia controls
     * both the count and the body: when it is false, TrackNumber is 0 and the method returns right
     * after ListInfo, so no Tracks element exists even if tracklist has items. The paging fields
     * are fixed at 0.
     */
    public static String buildJalsaLinList(SourceItemBase src, List<AlbumInfo> tracklist, int startPlayIndex) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        String listName = TextCodec.encode(StringCodec.sanitize(src.Name));
        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");

        // Writes the encoded search URL back into src, as buildSingleTrack does; null becomes
        // empty.
        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        src.SearchUrl = searchUrl;
        String isRadio = src.isRadio ? "1" : "0";
        // The login name is taken from the current JalsaLinSession user, and below it is sanitized
        // but not encoded.
        String userID = JalsaLinSession.getInstance().getCurrentUserInfo().name;
        buf.append("<Radio>" + isRadio + "</Radio>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");
        buf.append("<Login_username>" + StringCodec.sanitize(userID) + "</Login_username>");

        int trackNo = 0;
        if (src.hasMedia && tracklist != null) {
            trackNo = tracklist.size();
        }

        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<Quality>" + src.Quality + "</Quality>");
        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }

        buf.append("<UpdateTime>" + 0 + "</UpdateTime>");
        buf.append("<LastPlayIndex>" + 0 + "</LastPlayIndex>");

        buf.append("<SwitchPageMode>" + 0 + "</SwitchPageMode>");
        buf.append("<CurrentPage>" + 0 + "</CurrentPage>");
        buf.append("<TotalPages>" + 0 + "</TotalPages>");
        buf.append("</ListInfo>");

        // The early exit keeps the tags properly nested: ListInfo is already closed, so only
        // PlayList remains to close.
        if (!src.hasMedia) {
            buf.append("</PlayList>");
            return buf.toString();
        }

        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");
            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");
                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildAlbumDidl(item, src.isRadio);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("<Id>" + item.song_id + "</Id>");
                trackItem.append("<Source>"
                        + TextCodec.encode(StringCodec.sanitize(item.sourceType)) + "</Source>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }


    /**
     * Builds a custom group list like buildCustomListWithSearchUrl, but without a SearchUrl
     * element. Each track gets URL, Source, Id, a search Key and DIDL metadata built with the
     * non-radio flag. A null or empty list gives TrackNumber 0 and no Tracks.
     */
    public static String buildCustomList(ListInfoItem src, List<AlbumInfo> tracklist) {
        String listName = src.listName;
        String sourceName = src.sourceName;
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(listName)) + "</ListName>");
        buf.append("<ListInfo>");

        int trackNo = 0;
        if (tracklist != null) {
            trackNo = tracklist.size();
        }
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(sourceName)) + "</SourceName>");
        buf.append("<Group_name>" + TextCodec.encode(StringCodec.sanitize("WiimuCustomList")) + "</Group_name>");
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<Quality>" + QualityConfig.quality.ordinal() + "</Quality>");
        buf.append("<LastPlayIndex>" + src.lastPlayIndex + "</LastPlayIndex>");
        buf.append("<CurrentPage>" + src.currentPage + "</CurrentPage>");
        buf.append("<TotalPages>" + src.totalPages + "</TotalPages>");
        buf.append("</ListInfo>");
        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");
            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");
                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");

                trackItem.append("<Source>" + TextCodec.encode(StringCodec.sanitize(item.sourceType)) + "</Source>");
                trackItem.append("<Id>" + item.song_id + "</Id>");

                String reqUri = "http://so.ard.iyyin.com/s/song_with_out?q=%s %s&page=1&size=10";
                reqUri = String.format(reqUri, item.title, item.artist);
                try {
                    // As in buildCustomListWithSearchUrl, a plus in the title or artist becomes a
                    // space after decoding and then %20; a failed decode keeps the formatted
                    // string unchanged.
                    reqUri = java.net.URLDecoder.decode(reqUri, "UTF-8");
                    reqUri = reqUri.replaceAll(" ", "%20");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                reqUri = TextCodec.encode(reqUri);

                trackItem.append("<Key>" + reqUri + "</Key>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildAlbumDidl(item, false);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a radio-type list with no tracks: the Tracks element is always written empty and
     * TrackNumber is 0. Both AlarmPlayIndex and RealIndex carry src.LastPlayIndex, and the paging
     * fields come from src. Unlike several other builders, this one reads src.SearchUrl but does
     * not write it back.
     */
    public static String buildTypedRadioList(SourceItemBase src) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");
        String searchUrl = src.SearchUrl;
        // Null and empty both become an empty SearchUrl; only a non-empty value is encoded.
        if (TextUtils.isEmpty(searchUrl)) {
            searchUrl = "";
        } else {
            searchUrl = TextCodec.encode(searchUrl);
        }

        buf.append("<Radio>" + 0 + "</Radio>");
        // Type is sanitized but not encoded.
        buf.append("<Type>" + StringCodec.sanitize(src.PressType) + "</Type>");
        buf.append("<AlarmPlayIndex>" + src.LastPlayIndex + "</AlarmPlayIndex>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source))
                + "</SourceName>");
        buf.append("<TrackNumber>" + 0 + "</TrackNumber>");
        buf.append("<RealIndex>" + src.LastPlayIndex + "</RealIndex>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(searchUrl) + "</SearchUrl>");
        buf.append("<Quality>" + 0 + "</Quality>");
        buf.append("<CurrentPage>" + src.CurrentPage + "</CurrentPage>");
        buf.append("<TotalPages>" + src.TotalPages + "</TotalPages>");
        buf.append("</ListInfo>");
        buf.append("<Tracks>");
        buf.append("</Tracks>");
        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a list with no tracks for the VeltabexSession account, where the device resolves the
     * tracks from SearchUrl. AlarmPlayIndex is added only when fromAlarm is true. Paging is fixed
     * at page 1 of 1, and the quality is src.Quality as given.
     */
    public static String buildVeltabexList(SourceItemBase src, boolean fromAlarm, int startPlayIndex) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        // Here the name is encoded first and sanitized second, the reverse of the other builders.
        String listName = StringCodec.sanitize(TextCodec.encode(src.Name));
        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");
        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        // Any spaces left after encoding are replaced with %20, so an encoded value that still
        // contains a space ends up with %20 in its place.
        searchUrl = searchUrl.replace(" ", "%20");

        // A null username from the session is sent as an empty string.
        String username = VeltabexSession.getInstance().getUserInfo().username;
        username = (username == null) ? "" : username;

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        if (fromAlarm)
            buf.append("<AlarmPlayIndex>" + src.LastPlayIndex + "</AlarmPlayIndex>");

        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }

        buf.append("<TrackNumber>" + 0 + "</TrackNumber>");
        buf.append("<MarkSearch>" + 0 + "</MarkSearch>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(searchUrl) + "</SearchUrl>");
        String qualityID = src.Quality;
        buf.append("<Quality>" + qualityID + "</Quality>");
        buf.append("<Login_username>" + StringCodec.sanitize(username) + "</Login_username>");
        buf.append("<LastPlayIndex>" + src.LastPlayIndex + "</LastPlayIndex>");
        buf.append("<SwitchPageMode>" + 0 + "</SwitchPageMode>");
        buf.append("<CurrentPage>" + 1 + "</CurrentPage>");
        buf.append("<TotalPages>" + 1 + "</TotalPages>");
        buf.append("</ListInfo>");
        buf.append("<Tracks></Tracks>");
        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a list of AlbumInfo tracks in which every track carries a search Key built from its
     * URL-encoded title and artist. Quality is always "0" and paging is page 1 of 1. When
     * src.bCustomList is true, the list is tagged as a custom group and src.LastPlayIndex is
     * overwritten with "1" on the caller's object before it is written.
     */
    public static String buildKeyedTrackList(SourceItemBase src, List<AlbumInfo> tracklist, int startPlayIndex) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        String listName = TextCodec.encode(StringCodec.sanitize(src.Name));

        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");

        String isRadio = src.isRadio ? "1" : "0";
        buf.append("<Radio>" + isRadio + "</Radio>");
        String quality = "0";
        if (src.bCustomList) {
            buf.append("<Group_name>WiimuCustomList</Group_name>");
            // This is set before AlarmPlayIndex and LastPlayIndex are appended, so both elements
            // read "1" for a custom list; for other lists they carry whatever src already held.
            src.LastPlayIndex = "1";
        }

        buf.append("<AlarmPlayIndex>" + src.LastPlayIndex + "</AlarmPlayIndex>");

        int trackNo = 0;
        if (tracklist != null) {
            trackNo = tracklist.size();
        }

        // The encoded search URL is stored back into src; null becomes empty.
        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        src.SearchUrl = searchUrl;

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        String userID = (null == src.userID) ? "" : src.userID;
        buf.append("<Login_username>"
                + TextCodec.encode(StringCodec.sanitize(userID)) + "</Login_username>");

        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");
        buf.append("<Quality>" + quality + "</Quality>");

        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }
        buf.append("<LastPlayIndex>" + src.LastPlayIndex + "</LastPlayIndex>");
        buf.append("<CurrentPage>" + 1 + "</CurrentPage>");
        buf.append("<TotalPages>" + 1 + "</TotalPages>");
        buf.append("</ListInfo>");
        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");

            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");
                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");
                trackItem.append("<Source>" + TextCodec.encode(StringCodec.sanitize(item.sourceType)) + "</Source>");
                trackItem.append("<Id>" + item.song_id + "</Id>");

                String title = "";
                try {
                    // URLEncoder turns a space into a plus, and a null title raises an exception
                    // that is caught, leaving title empty. Title "Hello World" with artist "Adele"
                    // gives q=Hello+World Adele, and the replaceAll below makes it
                    // q=Hello+World%20Adele.
                    title = java.net.URLEncoder.encode(item.title, "UTF-8");
                } catch (Exception e) {
                }

                String artist = "";
                try {
                    artist = java.net.URLEncoder.encode(item.artist, "UTF-8");
                } catch (Exception e) {
                }

                String url = String.format("http://so.ard.iyyin.com/s/song_with_out?q=%s %s&size=50&page=1", title, artist);
                // By this point the only space left is the one joining title and artist, because
                // URLEncoder has already replaced the spaces inside each part.
                url = url.replaceAll(" ", "%20");
                url = TextCodec.encode(url);
                trackItem.append("<Key>" + url + "</Key>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildAlbumDidl(item, src.isRadio);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }

                trackItem.append("</Metadata>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }


    /**
     * Builds a paged list of AlbumInfo tracks, laid out like buildJalsaLinList but without a login
     * name. When src.hasMedia is false, TrackNumber is 0 and the method returns after ListInfo
     * with no Tracks element. Quality is src.Quality, and the paging fields are fixed at 0.
     */
    public static String buildMediaTrackList(SourceItemBase src, List<AlbumInfo> tracklist, int startPlayIndex) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        String listName = TextCodec.encode(StringCodec.sanitize(src.Name));
        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");

        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        src.SearchUrl = searchUrl;
        String isRadio = src.isRadio ? "1" : "0";
        buf.append("<Radio>" + isRadio + "</Radio>");

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");

        int trackNo = 0;
        if (src.hasMedia && tracklist != null) {
            trackNo = tracklist.size();
        }

        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<Quality>" + src.Quality + "</Quality>");
        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }

        buf.append("<UpdateTime>" + 0 + "</UpdateTime>");
        buf.append("<LastPlayIndex>" + 0 + "</LastPlayIndex>");
        buf.append("<SwitchPageMode>" + 0 + "</SwitchPageMode>");
        buf.append("<CurrentPage>" + 0 + "</CurrentPage>");
        buf.append("<TotalPages>" + 0 + "</TotalPages>");
        buf.append("</ListInfo>");

        if (!src.hasMedia) {
            buf.append("</PlayList>");
            return buf.toString();
        }

        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");

            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");
                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildAlbumDidl(item, src.isRadio);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("<Id>" + item.song_id + "</Id>");
                trackItem.append("<Source>" + TextCodec.encode(StringCodec.sanitize(item.sourceType)) + "</Source>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a list with no tracks for a TorrariaSourceItem, with the quality fixed at "1" and
     * paging at page 1 of 1. The login name comes from the source item rather than from a session.
     */
    public static String buildTorrariaList(SourceItemBase src, int startPlayIndex) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        String listName = TextCodec.encode(StringCodec.sanitize(src.Name));
        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");

        // Null becomes empty, and any other value, including an empty one, is encoded. This method
        // leaves src.SearchUrl itself unchanged.
        String searchUrl = src.SearchUrl;
        if (null == searchUrl) {
            searchUrl = "";
        } else {
            searchUrl = TextCodec.encode(searchUrl);
        }
        String username = "";
        // Precondition: src must be a TorrariaSourceItem, or the cast throws ClassCastException. A
        // null login name is sent as empty.
        username = ((TorrariaSourceItem) src).loginUserName;
        username = (username == null) ? "" : username;

        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source)) + "</SourceName>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(searchUrl) + "</SearchUrl>");
        buf.append("<Login_username>" + StringCodec.sanitize(username) + "</Login_username>");

        String qualityID = "1";
        buf.append("<MarkSearch>" + 0 + "</MarkSearch>");

        buf.append("<TrackNumber>" + 0 + "</TrackNumber>");
        buf.append("<Quality>" + qualityID + "</Quality>");
        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }
        buf.append("<LastPlayIndex>" + 0 + "</LastPlayIndex>");
        buf.append("<SwitchPageMode>" + 0 + "</SwitchPageMode>");
        buf.append("<CurrentPage>" + 1 + "</CurrentPage>");
        buf.append("<TotalPages>" + 1 + "</TotalPages>");

        buf.append("</ListInfo>");
        buf.append("<Tracks></Tracks>");
        buf.append("</PlayList>");
        return buf.toString();
    }


    /**
     * Builds a paged list of AlbumInfo tracks using the Rhapsody DIDL builder, with item.id as the
     * track Id where the other AlbumInfo builders use song_id. It overwrites src.Quality with the
     * ordinal of EQuality.COMPRESS_DEFINITION and src.SearchUrl with its encoded form, and both
     * changes stay on the caller's object. LastPlayIndex is fixed at 1.
     */
    public static String buildRhapsodyTrackList(SourceItemBase src, List<AlbumInfo> tracklist) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        String listName = TextCodec.encode(StringCodec.sanitize(src.Name));

        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");

        String isRadio = src.isRadio ? "1" : "0";
        buf.append("<Radio>" + isRadio + "</Radio>");

        int trackNo = 0;
        if (tracklist != null) {
            trackNo = tracklist.size();
        }

        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        src.SearchUrl = searchUrl;
        src.Quality = "" + EQuality.COMPRESS_DEFINITION.ordinal();
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source))
                + "</SourceName>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<Quality>" + src.Quality + "</Quality>");

        buf.append("<UpdateTime>" + 0 + "</UpdateTime>");
        buf.append("<LastPlayIndex>" + 1 + "</LastPlayIndex>");
        buf.append("<SwitchPageMode>" + 0 + "</SwitchPageMode>");
        buf.append("<CurrentPage>" + 0 + "</CurrentPage>");
        buf.append("<TotalPages>" + 0 + "</TotalPages>");
        buf.append("</ListInfo>");
        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");
            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");
                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildRhapsodyDidl(item, src.isRadio);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("<Id>" + item.id + "</Id>");
                trackItem.append("<Source>"
                        + TextCodec.encode(StringCodec.sanitize(item.sourceType)) + "</Source>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }


    /**
     * Builds a list from a ListInfoItem in which every track's Source is the list-level sourceName
     * rather than the item's own sourceType. Quality comes from QualityConfig, paging and
     * lastPlayIndex come from src, and a null userName is sent as empty. The list size and each
     * item's metadata success or failure are logged to DebugLog under the MTrack tag.
     */
    public static String buildSourceTrackList(ListInfoItem src, List<AlbumInfo> tracklist) {
        String listName = src.listName;
        String sourceName = src.sourceName;
        String searchUrl = src.searchUrl;

        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(listName)) + "</ListName>");
        buf.append("<ListInfo>");

        int trackNo = 0;
        if (tracklist != null) {
            trackNo = tracklist.size();
        }
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(sourceName)) + "</SourceName>");

        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        buf.append("<SearchUrl>" + TextCodec.encode(StringCodec.sanitize(searchUrl)) + "</SearchUrl>");
        buf.append("<Quality>" + QualityConfig.quality.ordinal() + "</Quality>");
        buf.append("<LastPlayIndex>" + src.lastPlayIndex + "</LastPlayIndex>");
        buf.append("<Login_username>"
                + TextCodec.encode(StringCodec.sanitize((src.userName == null ? "" : src.userName)))
                + "</Login_username>");

        buf.append("<CurrentPage>" + src.currentPage + "</CurrentPage>");
        buf.append("<TotalPages>" + src.totalPages + "</TotalPages>");
        buf.append("</ListInfo>");
        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");

            DebugLog.logDebug("MTrack", "totlen:" + tracklist.size());
            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");
                trackItem.append("<Source>" + TextCodec.encode(StringCodec.sanitize(sourceName)) + "</Source>");

                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildAlbumDidl(item, false);
                    DebugLog.logDebug("MTrack", "success:tracklist:" + i);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    DebugLog.logDebug("MTrack", "error:tracklist:" + i);
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a custom list from a ListInfoItem for the TidalManager account, using TidalManager's
     * current quality string. When src.customList is true, the list is tagged as a custom group
     * and AlarmPlayIndex repeats lastPlayIndex. Each track's Source is the list-level sourceName,
     * and its Id is the item's song_id.
     */
    public static String buildTidalCustomList(ListInfoItem src, List<AlbumInfo> tracklist) {
        String listName = src.listName;
        String sourceName = src.sourceName;
        String searchUrl = src.searchUrl;

        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(listName)) + "</ListName>");
        buf.append("<ListInfo>");

        if (src.customList) {
            buf.append("<Group_name>WiimuCustomList</Group_name>");
            buf.append("<AlarmPlayIndex>" + src.lastPlayIndex + "</AlarmPlayIndex>");
        }

        buf.append("<SearchUrl>" + TextCodec.encode(StringCodec.sanitize(searchUrl)) + "</SearchUrl>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(sourceName)) + "</SourceName>");
        buf.append("<Login_username>"
                + TextCodec.encode(StringCodec.sanitize((src.userName == null ? "" : src.userName)))
                + "</Login_username>");
        buf.append("<MarkSearch>" + 0 + "</MarkSearch>");
        // A null list counts as 0, and both a null and an empty list leave out the Tracks element
        // below.
        int trackNo = tracklist == null ? 0 : tracklist.size();
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");

        // 数字质量用 Quality，其他用 requestQuality
        String qualityString = TidalManager.getInstance().getQualityString();
        if (CryptoUtils.isNumeric(qualityString)) {
            buf.append("<Quality>" + qualityString + "</Quality>");
        } else {
            buf.append("<requestQuality>" + qualityString + "</requestQuality>");
        }

        buf.append("<UpdateTime>" + 1 + "</UpdateTime>");
        buf.append("<LastPlayIndex>" + src.lastPlayIndex + "</LastPlayIndex>");
        buf.append("<CurrentPage>" + src.currentPage + "</CurrentPage>");
        buf.append("<TotalPages>" + src.totalPages + "</TotalPages>");
        buf.append("</ListInfo>");


        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");
            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (i + 1) + ">");
                trackItem.append("<Source>" + TextCodec.encode(StringCodec.sanitize(sourceName)) + "</Source>");

                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildAlbumDidl(item, false);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("<Id>" + item.song_id + "</Id>");
                String title = "";
                try {
                    title = java.net.URLEncoder.encode(item.title, "UTF-8");
                } catch (Exception e) {
                }
                String artist = "";
                try {
                    artist = java.net.URLEncoder.encode(item.artist, "UTF-8");
                } catch (Exception e) {
                }

                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }


    /**
     * Builds a paged list of AlbumInfo tracks, with the quality taken from TidalManager and video
     * items marked with an isVideo element. It overwrites src.SearchUrl with its encoded form and
     * src.Quality with the COMPRESS_DEFINITION ordinal, but the quality it writes comes from
     * TidalManager's quality string. LastPlayIndex is 1, and the other paging fields are 0.
     */
    public static String buildTidalTrackList(SourceItemBase src, List<AlbumInfo> tracklist, int startPlayIndex) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        String listName = TextCodec.encode(StringCodec.sanitize(src.Name));

        buf.append("<ListName>" + listName + "</ListName>");
        buf.append("<ListInfo>");

        String isRadio = src.isRadio ? "1" : "0";
        buf.append("<Radio>" + isRadio + "</Radio>");

        int trackNo = 0;
        if (tracklist != null) {
            trackNo = tracklist.size();
        }

        String searchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        src.SearchUrl = searchUrl;
        src.Quality = "" + EQuality.COMPRESS_DEFINITION.ordinal();
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source))
                + "</SourceName>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");
        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");
        String qualityString = TidalManager.getInstance().getQualityString();
        // A numeric quality string such as "2" goes into Quality, and any other goes into
        // requestQuality, so exactly one of the two is written.
        if (CryptoUtils.isNumeric(qualityString)) {
            buf.append("<Quality>" + qualityString + "</Quality>");
        } else {
            buf.append("<requestQuality>" + qualityString + "</requestQuality>");
        }
        buf.append("<UpdateTime>" + 0 + "</UpdateTime>");
        buf.append("<LastPlayIndex>" + 1 + "</LastPlayIndex>");
        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }
        buf.append("<SwitchPageMode>" + 0 + "</SwitchPageMode>");
        buf.append("<CurrentPage>" + 0 + "</CurrentPage>");
        buf.append("<TotalPages>" + 0 + "</TotalPages>");
        buf.append("</ListInfo>");
        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");

            for (int i = 0; i < tracklist.size(); i++) {
                AlbumInfo item = tracklist.get(i);
                StringBuffer trackItem = new StringBuffer();
                trackItem.append("<Track" + (1 + i) + ">");

                trackItem.append("<URL>" + TextCodec.encode(StringCodec.sanitize(item.playUri)) + "</URL>");
                trackItem.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildAlbumDidl(item, src.isRadio);
                    trackItem.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItem.append("");
                }
                trackItem.append("</Metadata>");
                trackItem.append("<Id>" + item.song_id + "</Id>");

                // The isVideo element appears only for video items and is left out for all others.
                if (item.isVideo) {
                    trackItem.append("<isVideo>" + 1 + "</isVideo>");
                }

                trackItem.append("<Source>"
                        + TextCodec.encode(StringCodec.sanitize(item.sourceType)) + "</Source>");
                trackItem.append("</Track" + (1 + i) + ">");
                buf.append(trackItem);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a radio list with a single station: the station URL, taken from src.SearchUrl,
     * becomes the only track, while the list-level SearchUrl is left empty. A TuneInPlayItem
     * carries the name, URL and picture into the DIDL metadata, and its track id is read back for
     * the Id element.
     */
    public static String buildTuneInRadio(SourceItemBase src) {
        TuneInPlayItem info = new TuneInPlayItem();
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");

        String url = src.SearchUrl;
        if (url == null) {
            url = "";
        } else {
            // Only a non-null URL is normalized. Null becomes empty, and the https check then does
            // nothing because "" does not start with https.
            url = UrlHelper.normalizeUrl(url);
        }
        // 旧版服务只支持 http
        if (TuneInManager.INSTANCE.isOldServiceVersion()) {
            if (url.startsWith("https")) {
                // String.replace changes every occurrence of "https" in the URL, not only the
                // scheme, so a path containing that text is altered too.
                url = url.replace("https", "http");
            }
        }
        int trackNo = 1;
        buf.append("<Radio>" + 1 + "</Radio>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source))
                + "</SourceName>");

        buf.append("<TrackNumber>" + trackNo + "</TrackNumber>");

        buf.append("<RealIndex>" + trackNo + "</RealIndex>");

        // This is left empty because the station URL travels in the track's URL element instead.
        buf.append("<SearchUrl>" + "" + "</SearchUrl>");
        buf.append("<Quality>" + 0 + "</Quality>");

        buf.append("<CurrentPage>" + "1" + "</CurrentPage>");
        buf.append("<TotalPages>" + "1" + "</TotalPages>");
        buf.append("</ListInfo>");

        buf.append("<Tracks>");


        info.setTrackName(src.Name);
        info.setTrackUrl(url);
        info.setTrackImage(src.PicUrl);

        StringBuilder trackItem = new StringBuilder();
        trackItem.append("<Track" + 1 + ">");
        trackItem.append("<URL>");
        trackItem.append(TextCodec.encode(StringCodec.sanitize(url)));
        trackItem.append("</URL>");
        trackItem.append("<Source>");
        trackItem.append(StringCodec.sanitize(src.Source));
        trackItem.append("</Source>");
        String songName = info.getTrackName();
        // The artist is always empty, so the Key query ends in a trailing space: name "Jazz FM"
        // gives q=Jazz+FM , which becomes q=Jazz+FM%20 after the replaceAll.
        String songArtist = "";
        String reqUri = "http://so.ard.iyyin.com/s/song_with_out?q=%s %s&size=50&page=1";
        String titleString = "";
        try {
            titleString = java.net.URLEncoder.encode(songName, "UTF-8");
        } catch (Exception e) {
        }
        reqUri = String.format(reqUri, titleString, songArtist);
        reqUri = reqUri.replaceAll(" ", "%20");
        reqUri = TextCodec.encode(reqUri);
        trackItem.append("<Key>");
        trackItem.append(reqUri);
        trackItem.append("</Key>");
        trackItem.append("<Id>");
        // The id is whatever the newly created TuneInPlayItem holds, because only the name, URL
        // and image were set on it above.
        trackItem.append(info.getTrackId());
        trackItem.append("</Id>");
        trackItem.append("<Metadata>");
        try {
            String metaData = DidlUtils.buildPlayItemDidl(info);
            trackItem.append(metaData);
        } catch (Exception e) {
            e.printStackTrace();
            trackItem.append("");
        }

        trackItem.append("</Metadata>");
        trackItem.append("</Track" + 1 + ">");
        buf.append(trackItem);

        buf.append("</Tracks>");
        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a list whose Tracks body is the pre-built XML fragment held in src.albumInfos,
     * inserted without encoding. It always tags the list as a custom group and changes src in
     * place: SearchUrl is encoded, or cleared for UPnPServer sources, and TrackNumber becomes "0"
     * when albumInfos is empty. Quality follows the same requestQuality-else-Quality choice as
     * buildSingleTrackWithRequestQuality.
     */
    public static String buildAlbumInfosList(SourceItemBase src) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");
        String isRadio = src.isRadio ? "1" : "0";
        buf.append("<Radio>" + isRadio + "</Radio>");
        buf.append("<Group_name>WiimuCustomList</Group_name>");
        int getRealIndex=0;
        src.SearchUrl = (null == src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        // src.Source must be non-null here, because equalsIgnoreCase is called on it. The
        // comparison ignores case, so "upnpserver" also matches.
        if(src.Source.equalsIgnoreCase("UPnPServer")){
            // The UPnPServer branch sends RealIndex 1, an empty SearchUrl and no Login_username.
            // All other sources send RealIndex 0 and a login name, with a null userID sent as
            // empty.
            getRealIndex=1;
            src.SearchUrl="";
        }else{
            String userID = (null == src.userID) ? "" : src.userID;
            buf.append("<Login_username>"
                    + TextCodec.encode(StringCodec.sanitize(userID)) + "</Login_username>");

        }
        if(!TextUtils.isEmpty(src.OriginSource)){
            buf.append("<OriginSource>"+TextCodec.encode(StringCodec.sanitize(src.OriginSource))+"</OriginSource>");
        }
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source))
                + "</SourceName>");
        // Keeps the declared count consistent with the body: with no fragment there is no Tracks
        // element, so the count is forced to 0. A non-empty fragment keeps whatever TrackNumber
        // src already had.
        if(TextUtils.isEmpty(src.albumInfos)){
            src.TrackNumber="0";
        }

        buf.append("<TrackNumber>" + src.TrackNumber + "</TrackNumber>");
        buf.append("<SearchUrl>" + StringCodec.sanitize(src.SearchUrl) + "</SearchUrl>");

        if (TextUtils.isEmpty(src.requestQuality)) {
            buf.append("<Quality>" + src.Quality + "</Quality>");
        } else {
            buf.append("<requestQuality>" + src.requestQuality + "</requestQuality>");
        }
        buf.append("<RealIndex>" + getRealIndex + "</RealIndex>");
        buf.append("<LastPlayIndex>" + src.LastPlayIndex + "</LastPlayIndex>");
        buf.append("<AlarmPlayIndex>" + src.LastPlayIndex + "</AlarmPlayIndex>");
        // SrcParent and PicUrl are inserted raw, neither sanitized nor encoded.
        buf.append("<SrcParent>" + src.SrcParent + "</SrcParent>");
        buf.append("<PicUrl>" + src.PicUrl + "</PicUrl>");


        buf.append("</ListInfo>");
        if(!TextUtils.isEmpty(src.albumInfos)){
            buf.append("<Tracks>");
            buf.append(src.albumInfos);
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a list of NodeInfo tracks, each with its own expiry, event and refresh URLs and
     * optional headers. nodeInfos must not be null, because its size is read directly; an empty
     * list writes TrackNumber 0 and no Tracks. RealIndex and StartPlayIndex appear only when their
     * arguments are positive, and here StartPlayIndex has no account version check.
     */
    public static String buildAmazonList(SourceItemBase src, List<NodeInfo> nodeInfos, int realIndex, int AmazonPlayIndex) {
        StringBuilder buf = new StringBuilder();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>");
        buf.append(TextCodec.encode(StringCodec.sanitize(src.Name)));
        buf.append("</ListName>");
        buf.append("<ListInfo>");
        // The encoded search URL is stored back into src; null becomes empty.
        src.SearchUrl = (null == src.SearchUrl)? "" :
                TextCodec.encode(src.SearchUrl);
        buf.append("<Radio>");
        buf.append(0);
        buf.append("</Radio>");
        buf.append("<SourceName>");
        buf.append(TextCodec.encode(StringCodec.sanitize(src.Source)));
        buf.append("</SourceName>");

        buf.append("<TrackNumber>");
        buf.append(nodeInfos.size());
        buf.append("</TrackNumber>");

        if (realIndex>0){
            buf.append("<RealIndex>");
            buf.append(realIndex);
            buf.append("</RealIndex>");
        }
        if (AmazonPlayIndex>0){
            buf.append("<StartPlayIndex>");
            buf.append(AmazonPlayIndex);
            buf.append("</StartPlayIndex>");
        }


        buf.append("<SearchUrl>");
        buf.append(StringCodec.sanitize(src.SearchUrl));
        buf.append("</SearchUrl>");
        buf.append("<Type>");
        buf.append(StringCodec.sanitize(src.PressType));
        buf.append("</Type>");
        buf.append("<Quality>");
        buf.append(0);
        buf.append("</Quality>");

        buf.append("<CurrentPage>");
        buf.append(StringCodec.sanitize(src.CurrentPage + ""));
        buf.append("</CurrentPage>");

        buf.append("<TotalPages>");
        buf.append(StringCodec.sanitize(src.TotalPages + ""));
        buf.append("</TotalPages>");

        buf.append("</ListInfo>");

        if (!nodeInfos.isEmpty()) {
            buf.append("<Tracks>");
            for (int i=0; i<nodeInfos.size();i++){
                NodeInfo info = nodeInfos.get(i);
                StringBuilder infoBuilder = new StringBuilder();
                infoBuilder.append("<Track");
                infoBuilder.append(i+1);
                infoBuilder.append(">");

                infoBuilder.append("<Expires>");
                infoBuilder.append(info.getExpires());
                infoBuilder.append("</Expires>");

                infoBuilder.append("<PlayEventUrl>");
                infoBuilder.append(info.getPlaybackEventCollector());
                infoBuilder.append("</PlayEventUrl>");

                infoBuilder.append("<RefreshUrl>");
                infoBuilder.append(info.getPlayableself());
                infoBuilder.append("</RefreshUrl>");

                infoBuilder.append("<URL>");
                infoBuilder.append(TextCodec.encode(StringCodec.sanitize(info.getPlayUrl())));
                infoBuilder.append("</URL>");

                // AmazonHeaders is written only when the headers are non-empty, and the value is
                // sanitized and then encoded like the URL.
                if (!TextUtils.isEmpty(info.getHeaders())){
                    infoBuilder.append("<AmazonHeaders>");
                    infoBuilder.append(TextCodec.encode(StringCodec.sanitize(info.getHeaders())));
                    infoBuilder.append("</AmazonHeaders>");
                }

                infoBuilder.append("<Source>");
                // Every track's Source is the fixed text "Prime", regardless of src.Source.
                infoBuilder.append(StringCodec.sanitize("Prime"));
                infoBuilder.append("</Source>");
                String title = "";
                try {
                    // The Key is built the same way as in buildKeyedTrackList: each part is
                    // URL-encoded, a failure or null leaves that part empty, and the joining space
                    // becomes %20.
                    title = java.net.URLEncoder.encode(info.getTitle(), "UTF-8");
                } catch (Exception e) {
                }

                String artist = "";
                try {
                    artist = java.net.URLEncoder.encode(info.getArtist(), "UTF-8");
                } catch (Exception e) {
                }

                String url = String.format("http://so.ard.iyyin.com/s/song_with_out?q=%s %s&size=50&page=1", title, artist);
                url = url.replaceAll(" ", "%20");
                url = TextCodec.encode(url);
                infoBuilder.append("<Key>");
                infoBuilder.append(url);
                infoBuilder.append("</Key>");
                infoBuilder.append("<Id>");
                infoBuilder.append(info.getTrackId());
                infoBuilder.append("</Id>");
                infoBuilder.append("<Metadata>");
                try {
                    String metaData = DidlUtils.buildNodeDidl(info);
                    infoBuilder.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    infoBuilder.append("");
                }

                infoBuilder.append("</Metadata>");
                infoBuilder.append("</Track" + (i + 1) + ">");
                buf.append(infoBuilder);
            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a custom list with only list info for the VeltabexSession account, taking the quality
     * from the session's streaming quality and fixing TrackNumber at 0. The tracklist only decides
     * whether an empty Tracks element is written: a non-empty list writes one, and a null or empty
     * list writes none.
     */
    public static String buildVeltabexCustomList(ListInfoItem src, List<AlbumInfo> tracklist) {
        String listName = src.listName;
        String sourceName = src.sourceName;
        String searchUrl = src.searchUrl;
        String userName = VeltabexSession.getInstance().getUserInfo().username;
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(listName)) + "</ListName>");
        buf.append("<ListInfo>");
        buf.append("<SearchUrl>" + TextCodec.encode(StringCodec.sanitize(searchUrl)) + "</SearchUrl>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(sourceName)) + "</SourceName>");
        buf.append("<Login_username>"
                + TextCodec.encode(StringCodec.sanitize((userName == null ? "" : userName)))
                + "</Login_username>");

        buf.append("<MarkSearch>" + 0 + "</MarkSearch>");
        buf.append("<TrackNumber>" + 0 + "</TrackNumber>");
        buf.append("<Quality>" + VeltabexSession.getInstance().getStreamingQuality() + "</Quality>");
        buf.append("<UpdateTime>" + 1 + "</UpdateTime>");
        buf.append("<LastPlayIndex>" + src.lastPlayIndex + "</LastPlayIndex>");
        buf.append("<CurrentPage>" + src.currentPage + "</CurrentPage>");
        buf.append("<TotalPages>" + src.totalPages + "</TotalPages>");
        buf.append("</ListInfo>");

        if (tracklist != null && tracklist.size() > 0) {
            buf.append("<Tracks>");
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a list from a TidalHeader, using its fast-play items as tracks only when TidalHelper
     * reports fast play as enabled. RealIndex is the position of the first item, or 0 when there
     * are no items. The quality is taken from the header, and the login name from TidalManager's
     * account.
     */
    public static String buildTidalHeaderList(TidalHeader headerBean, int startPlayIndex) {
        StringBuilder buf = new StringBuilder();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>");
        buf.append(TextCodec.encode(StringCodec.sanitize(headerBean.getHeadTitle())));
        buf.append("</ListName>");
        buf.append("<ListInfo>");
        buf.append("<Radio>");
        buf.append(0);
        buf.append("</Radio>");
        buf.append("<SourceName>");
        buf.append(TextCodec.encode(StringCodec.sanitize(headerBean.getMediaSource())));
        buf.append("</SourceName>");
        List<TidalPlayItem> allPlaylistItems = headerBean.getFastPlayItems();
        int totalNumQuick = 0;
        // Nulling the list here makes both the TrackNumber and the Tracks block below treat
        // disabled fast play the same as having no items.
        if (!TidalHelper.isFastPlayEnabled()) {
            allPlaylistItems = null;
        }
        if (allPlaylistItems != null && !allPlaylistItems.isEmpty() && allPlaylistItems.get(0) != null) {
            // For example, three items whose first has position 40 give TrackNumber 3 and
            // RealIndex 40.
            totalNumQuick = allPlaylistItems.get(0).getPosition();
            buf.append("<TrackNumber>");
            int size = allPlaylistItems.size();
            buf.append(size);
            buf.append("</TrackNumber>");
        } else {
            buf.append("<TrackNumber>");
            buf.append(0);
            buf.append("</TrackNumber>");
        }

        buf.append("<RealIndex>");
        buf.append(totalNumQuick);
        buf.append("</RealIndex>");


        buf.append("<SearchUrl>");
        buf.append(TextCodec.encode(StringCodec.sanitize(headerBean.getSearchUrl())));
        buf.append("</SearchUrl>");

        String currentQuality = headerBean.getQuality();
        // An empty quality becomes Quality 0, a numeric one such as "2" stays in Quality, and any
        // other non-empty text such as "HIGH" goes into requestQuality.
        if(!TextUtils.isEmpty(currentQuality)&& !CryptoUtils.isNumeric(currentQuality)) {
            buf.append("<requestQuality>" + currentQuality + "</requestQuality>");
        }else {
            buf.append("<Quality>" + (TextUtils.isEmpty(currentQuality) ? "0" : currentQuality) + "</Quality>");
        }
        if (startPlayIndex > 0 && AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>" + startPlayIndex + "</StartPlayIndex>");
        }
        buf.append("<Login_username>");
        String userId = TidalManager.getInstance().getAccount().getUserName();
        buf.append(TextCodec.encode(StringCodec.sanitize(userId)));
        buf.append("</Login_username>");

        buf.append("</ListInfo>");
        if (allPlaylistItems != null && !allPlaylistItems.isEmpty()) {
            buf.append("<Tracks>");
            for (int i = 0; i < allPlaylistItems.size(); i++) {
                TidalPlayItem tidalPlayItem = allPlaylistItems.get(i);
                StringBuilder trackItemBuilder = new StringBuilder();
                trackItemBuilder.append("<Track" + (i + 1) + ">");
                trackItemBuilder.append("<Source>");
                trackItemBuilder.append(StringCodec.sanitize("Tidal"));
                trackItemBuilder.append("</Source>");
                String title = "";
                try {
                    title = java.net.URLEncoder.encode(tidalPlayItem.getTrackName(), "UTF-8");
                } catch (Exception e) {
                }

                String artist = "";
                try {
                    artist = java.net.URLEncoder.encode(tidalPlayItem.getTrackArtist(), "UTF-8");
                } catch (Exception e) {
                }

                String url = String.format("http://so.ard.iyyin.com/s/song_with_out?q=%s %s&size=50&page=1", title, artist);
                url = url.replaceAll(" ", "%20");
                url = TextCodec.encode(url);
                trackItemBuilder.append("<Key>");
                trackItemBuilder.append(url);
                trackItemBuilder.append("</Key>");
                trackItemBuilder.append("<Id>");
                trackItemBuilder.append(tidalPlayItem.getTrackId());
                trackItemBuilder.append("</Id>");
                trackItemBuilder.append("<Metadata>");
                try {
                    // Metadata for these items comes from DidlBuilder instead of DidlUtils; as
                    // elsewhere, a failure leaves the Metadata element empty.
                    String metaData = DidlBuilder.buildDidlMetadata(tidalPlayItem);
                    trackItemBuilder.append(metaData);
                } catch (Exception e) {
                    e.printStackTrace();
                    trackItemBuilder.append("");
                }

                trackItemBuilder.append("</Metadata>");
                trackItemBuilder.append("</Track" + (i + 1) + ">");
                buf.append(trackItemBuilder);

            }
            buf.append("</Tracks>");
        }

        buf.append("</PlayList>");
        return buf.toString();
    }

    /**
     * Builds a radio list with no tracks, in which the device plays from SearchUrl; TrackNumber is
     * 0 and Radio is 1. When the account supports version "1.2", StartPlayIndex is always 1,
     * because this method takes no index argument.
     */
    public static String buildRadioUrlList(SourceItemBase src) {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" ?>");
        buf.append("<PlayList>");
        buf.append("<ListName>" + TextCodec.encode(StringCodec.sanitize(src.Name)) + "</ListName>");
        buf.append("<ListInfo>");

        // Null and empty both become an empty SearchUrl; any other value is encoded here and then
        // sanitized when the element is written.
        String url = TextUtils.isEmpty(src.SearchUrl) ? "" : TextCodec.encode(src.SearchUrl);
        buf.append("<Radio>" + 1 + "</Radio>");
        buf.append("<SourceName>" + TextCodec.encode(StringCodec.sanitize(src.Source))
                + "</SourceName>");

        buf.append("<TrackNumber>" + 0 + "</TrackNumber>");
        if (AccountManager.INSTANCE.isVersionSupported("1.2")) {
            buf.append("<StartPlayIndex>"+1+"</StartPlayIndex>");
        }
        buf.append("<SearchUrl>" + StringCodec.sanitize(url) + "</SearchUrl>");
        buf.append("</ListInfo>");
        buf.append("</PlayList>");

        return buf.toString();
    }

    /*
     * 对 StringCodec 编解码的简单封装
     */
    public abstract static class TextCodec {
        public static String decode(String message) {
            return StringCodec.decode(message);
        }

        /**
         * Every encode step in the builders above goes through this method, so changing it changes
         * the escaping of every name, URL and key they emit.
         */
        public static String encode(String message) {
            return StringCodec.encode(message);
        }
    }
}
