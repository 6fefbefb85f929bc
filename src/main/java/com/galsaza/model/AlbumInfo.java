/*
 * Holds one playable track or album entry as a bag of public mutable fields, most of them starting
 * as empty strings or zero so readers seldom meet null. An instance is filled by copying another
 * AlbumInfo through parse, by reading a Cling UPnP MusicTrack or Item, or by direct field writes.
 * It can then be turned into an LPPlayItem for the playback kit. getRealSongId and getRealSource
 * choose among overlapping id and source fields, so code that needs one identifier or origin
 * should call them rather than read a single field.
 */
package com.galsaza.model;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.io.Serializable;
import java.util.Iterator;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;

public class AlbumInfo extends SortModel implements Serializable {

    public String local_id = "", title = "", album = "";
    public String creator = "";
    public String artist = "";
    public String albumArtURI = "";
    public String playUri = "";
    /**
     * Starts at 1 rather than 0; parse(AlbumInfo) and setDuration overwrite it, while
     * parse(MusicTrack) leaves it as it was.
     */
    public long duration = 1;
    public int songCount = 0;
    public String sourceType = "";
    public int pick_count = 0;
    public int bitrate = 0;
    /**
     * Kept as a string; it starts as "0" and parse(MusicTrack) resets it to "".
     */
    public String track = "0";
    public String desc = "";
    public String source = "";
    public int quality = 0;
    public String actualQuality = "";
    public String family = "";
    public String subid = "";
    public int skiplimit = 0;
    public String freemium = "";
    public String atmos = "";
    public String tuneIn_songid = "";
    public String searchUrl = "";

    public GuiBehavior behavior;

    public long song_id = 0;
    public String prime_id = "";
    public long Singer_ID = 0;
    public String Format = "";
    public String Size = "";
    public String Type_Description = "";
    public int type = 0;
    public long album_id = 0;
    public String publish_time = "";
    public String song_ids = "";
    public String headerId;
    public String ArtistId = "";
    public String AlbumId = "";
    public int iMoreStatus = 0;
    public int presetIndex = 0;
    public String rate_hz = "";
    public String format_s = "";
    public LPPlayMusicList mMusicList;

    public String id;

    public String playErrorCode;
    public String playErrorMessage;
    public String canPlay;
    public String isLive;
    public String image;
    public String isFollowing;
    public String followUrl;
    public String subtitle;
    
    public boolean isVideo;
    
    public String originSource = "";

    public String getTracks() {
        return track;
    }

    /**
     * Only the text "1", in any letter case, counts as freemium; null, "" or "0" all give false.
     */
    public boolean isFreemium() {
        return "1".equalsIgnoreCase(freemium);
    }

    /**
     * A non-zero numeric song_id wins; otherwise a non-empty tuneIn_songid is used, and failing
     * that prime_id, which may itself be empty. For example, song_id 0 with tuneIn_songid "" and
     * prime_id "p1" gives "p1", while song_id 42 gives "42" whatever the other two hold.
     */
    public String getRealSongId() {
        if (song_id == 0) {
            if (!TextUtils.isEmpty(tuneIn_songid)) {
                return tuneIn_songid;
            }
            return prime_id;
        }
        return String.valueOf(song_id);
    }

    /**
     * Falls back to sourceType only when source is null or empty; a whitespace-only source is not
     * empty, so it passes the check and trims to "".
     */
    public String getRealSource() {
        if (TextUtils.isEmpty(source)) {
            return sourceType;
        }
        return source.trim();
    }

    /**
     * Builds a minimal entry from a UPnP Item: only the title is read from the item, and the
     * source type is fixed to "UPnPServer". A null item yields null, so callers must check the
     * result.
     */
    public static AlbumInfo convertFromItem(Item item) {
        if (item == null) {
            return null;
        }
        AlbumInfo info = new AlbumInfo();
        info.title = item.getTitle();
        // creator on a fresh instance is already "", so this branch does not run and artist ends
        // up as "".
        if (info.creator == null) {
            info.creator = "";
        }
        info.artist = info.creator;
        info.sourceType = "UPnPServer";
        return info;
    }

    /**
     * Defers to SortModel, so two AlbumInfo objects are equal exactly when that superclass says
     * so; none of the fields declared here take part.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumArtURI() {
        return albumArtURI;
    }

    public String getArtist() {
        return artist;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getCreator() {
        return creator;
    }

    public long getDuration() {
        return duration;
    }

    public int getPick_Count() {
        return pick_count;
    }

    public String getPlayUri() {
        return playUri;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumArtURI(String albumArtURI) {
        this.albumArtURI = albumArtURI;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPick_Count(int pick_Count) {
        this.pick_count = pick_Count;
    }

    public void setPlayUri(String playUri) {
        this.playUri = playUri;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Maps this entry onto the playback kit's item type. The track artist comes from creator, not
     * artist, and local_id becomes the track id. album_id and Singer_ID are written as decimal
     * strings, so an unset id of 0 becomes "0" rather than empty.
     */
    public LPPlayItem covert2PlayItem() {
        LPPlayItem playItem = new LPPlayItem();
        playItem.setAlbumName(album);
        playItem.setTrackImage(albumArtURI);
        playItem.setTrackArtist(creator);
        playItem.setTrackUrl(playUri);
        playItem.setTrackId(local_id);
        playItem.setAlbumId(String.valueOf(album_id));
        playItem.setTrackName(title);
        playItem.setTrackDuration(duration);
        playItem.setArtistId(String.valueOf(Singer_ID));
        return playItem;
    }

    @Override
    public String toString() {
        return "AlbumInfo [title=" + title + ", album=" + album
                + ", creator=" + creator + ", artist=" + artist
                + ", albumArtURI=" + albumArtURI + ", playUri=" + playUri
                + ", duration=" + duration + ", sourceType=" + sourceType
                + ", song_id=" + song_id + ", Singer_ID="
                + Singer_ID + ", Format=" + Format + ", Size=" + Size
                + ", publish_time=" + publish_time
                + ", Type_Description=" + Type_Description + ", type=" + type
                + ", album_id=" + album_id + ", track=" + track + ", quality="
                + quality + ", playErrorCode=" + playErrorCode
                + ", playErrorMessage=" + playErrorMessage + ", canPlay="
                + canPlay + ", isLive=" + isLive + ", image=" + image
                + ", isFollowing=" + isFollowing + ", followUrl=" + followUrl
                + ", tuneIn_songid=" + tuneIn_songid + ", subtitle=" + subtitle
                + "]";
    }

    /**
     * Copies every field that parse(info) copies, then replaces sourceType with the given value,
     * even when info is null.
     */
    public void parse(AlbumInfo info, String _liked) {
        parse(info);
        sourceType = _liked;
    }

    /**
     * Copies most fields from info onto this instance; a null info changes nothing. local_id,
     * songCount, desc, source, family, presetIndex, iMoreStatus and id are not copied and keep
     * their current values. Any exception part-way is swallowed, leaving the fields assigned so
     * far in place.
     */
    public void parse(AlbumInfo info) {
        if (info != null) {
            try {
                title = info.title;
                album = info.album;
                creator = info.creator;
                artist = info.artist;
                albumArtURI = info.albumArtURI;
                playUri = info.playUri;
                duration = info.duration;
                sourceType = info.sourceType;
                pick_count = info.pick_count;
                bitrate = info.bitrate;
                publish_time = info.publish_time;
                song_id = info.song_id;
                headerId = info.headerId;
                prime_id = info.prime_id;
                Singer_ID = info.Singer_ID;
                Format = info.Format;
                Size = info.Size;
                Type_Description = info.Type_Description;
                type = info.type;
                album_id = info.album_id;
                song_ids = info.song_ids;
                track = info.track;
                quality = info.quality;
                actualQuality = info.actualQuality;
                subid = info.subid;
                atmos = info.atmos;
                playErrorCode = info.playErrorCode;
                playErrorMessage = info.playErrorMessage;
                canPlay = info.canPlay;
                isLive = info.isLive;
                image = info.image;
                isFollowing = info.isFollowing;
                followUrl = info.followUrl;
                tuneIn_songid = info.tuneIn_songid;
                subtitle = info.subtitle;
                searchUrl = info.searchUrl;
                isVideo = info.isVideo;
                skiplimit = info.skiplimit;
                freemium = info.freemium;
                AlbumId = info.AlbumId;
                ArtistId = info.ArtistId;
                // Reference fields such as the music list and behavior are assigned, not
                // duplicated, so both instances point to the same objects afterwards.
                mMusicList = info.mMusicList;
                rate_hz = info.rate_hz;
                format_s = info.format_s;
                behavior = info.behavior;
                originSource = info.originSource;
                
            } catch (Exception e) {

            }
        }

    }

    /**
     * Reads the track as parse(musicTrack) does, then forces sourceType to the given value even
     * when musicTrack is null.
     */
    public void parse(MusicTrack musicTrack, String sourceType) {
        parse(musicTrack);
        this.sourceType = sourceType;
    }

    /**
     * Refreshes title, creator, album, artist and album art from a UPnP MusicTrack and clears
     * track. It leaves other fields such as duration and ids alone, and prints but does not
     * rethrow any exception.
     */
    public void parse(MusicTrack musicTrack) {
        if (musicTrack != null) {
            try {
                String sTitle = musicTrack.getTitle();
                String sMusicTag = musicTrack.getCreator();
                String sAlbum = musicTrack.getAlbum();
                PersonWithRole[] ps = musicTrack.getArtists();
                String sArtist = "";
                // Joins the artist names with ";" and no trailing separator, so two artists named
                // A and B give "A;B"; no artists give "".
                if (ps != null && ps.length > 0) {
                    for (int j = 0; j < ps.length; j++) {
                        if (j == ps.length - 1)
                            sArtist += ps[j].getName();
                        else
                            sArtist += ps[j].getName() + ";";
                    }
                }
                String sAlbumArtURL = "";
                // Scans the DIDL properties in order and takes the first one whose descriptor
                // name, ignoring case, is albumArtURI; when none matches the art URL stays "".
                Iterator<DIDLObject.Property> properties = musicTrack.getProperties().iterator();
                while (properties.hasNext()) {
                    DIDLObject.Property p = properties.next();
                    if (p.getDescriptorName().toLowerCase().equals("albumarturi")) {
                        sAlbumArtURL = p.getValue().toString();
                        break;
                    }
                }

                // Each field is only replaced by a non-null new value. sArtist and sAlbumArtURL
                // start as "" and never become null, so artist and albumArtURI are always
                // replaced, even by an empty string.
                if (sTitle != null && !sTitle.equals(title))
                    title = sTitle;
                if (sMusicTag != null && !sMusicTag.equals(creator))
                    creator = sMusicTag;
                if (sAlbum != null && !sAlbum.equals(album))
                    album = sAlbum;
                if (sArtist != null && !sArtist.equals(artist))
                    artist = sArtist;
                if (sAlbumArtURL != null && !sAlbumArtURL.equals(albumArtURI))
                    albumArtURI = sAlbumArtURL;
                // After any MusicTrack parse the track number is always "", whatever it was
                // before.
                if (!"".equals(track)) {
                    track = "";
                }
            } catch (Exception e) {
                // Errors are only printed, so a failure can leave some fields updated and others
                // not.
                e.printStackTrace();
            }
        }
    }

}
