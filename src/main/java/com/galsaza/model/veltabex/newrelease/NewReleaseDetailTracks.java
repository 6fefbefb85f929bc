/*
 * Holds one track from a new-release album's detail and converts it into the app's other track
 * shapes. Both convertAlbums overloads fill an AlbumInfo from a track. The six-argument one takes
 * album and artist data from the caller, and attaches a one-item play list built by
 * PlayListBuilder from covert2PlayItem. convert2SearchTracksItem copies the rights and
 * audio-quality fields into a SearchTracksItem. The track id is turned into a number only when it
 * is all digits; otherwise it is kept only in string form on the play item.
 */
package com.galsaza.model.veltabex.newrelease;

import app.login.PlayListBuilder;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.utils.ByteUtils;

import app.locale2.JsonUtils;

public class NewReleaseDetailTracks extends VeltabexBaseItem {
    // sub artist info
    public String composer_id = "";
    public String composer_name = "";
    public String performers = "";
    public String performer_id = "";
    public String performer_name = "";
    public String copyright = "";
    public String work = "";
    public String media_number = "";
    public String track_number = "";
    public String version = "";
    /**
     * Unlike the other strings this has no default, so it stays null until set.
     */
    public String work_composer;
    /**
     * Availability flags for this track; displayable() and streamable() below return two of them.
     */
    public boolean purchasable = false;
    public boolean streamable = false;
    public boolean previewable = false;
    public boolean sampleable = false;
    public boolean downloadable = false;
    public boolean displayable = false;
    public String purchasable_at = "";
    public String streamable_at = "";
    /**
     * Audio quality is kept as text exactly as received, alongside the hires flag.
     */
    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public boolean hires = false;

    @Override
    public AlbumInfo convertAlbums(VeltabexBaseItem item) {
        AlbumInfo albumInfo = new AlbumInfo();
        if (item instanceof NewReleaseDetailTracks) {
            NewReleaseDetailTracks sItem = (NewReleaseDetailTracks) item;
            albumInfo.title = sItem.title;
            albumInfo.sourceType = "Veltabex";
            // A non-digit id leaves song_id at the AlbumInfo default. A digits-only id longer than
            // the long range makes parseLong throw NumberFormatException.
            if (ByteUtils.isDigitsOnly(sItem.id)) {
                albumInfo.song_id = Long.parseLong(sItem.id);
            }
            albumInfo.playUri = "wiimu_search://" + albumInfo.song_id;
            albumInfo.album = item.album;
            albumInfo.AlbumId = item.AlbumId;
            albumInfo.albumArtURI = item.albumArtURI;
            albumInfo.artist = item.artist;
            albumInfo.creator = item.creator;
            albumInfo.Singer_ID = item.Singer_ID;
        }

        return albumInfo;
    }

    /**
     * Copies only the fields assigned below; title, id, work and work_composer are not set on the
     * result.
     */
    public SearchTracksItem convert2SearchTracksItem() {
        SearchTracksItem mItem = new SearchTracksItem();
        mItem.composer_id = this.composer_id;
        mItem.composer_name = this.composer_name;
        mItem.performers = this.performers;
        mItem.performer_id = this.performer_id;
        mItem.performer_name = this.performer_name;
        mItem.copyright = this.copyright;
        mItem.media_number = this.media_number;
        mItem.track_number = this.track_number;
        mItem.version = this.version;
        mItem.purchasable = this.purchasable;
        mItem.sampleable = this.sampleable;
        mItem.previewable = this.previewable;
        mItem.streamable = this.streamable;
        mItem.downloadable = this.downloadable;
        mItem.displayable = this.displayable;
        mItem.purchasable_at = this.purchasable_at;
        mItem.streamable_at = this.streamable_at;
        mItem.maximum_sampling_rate = this.maximum_sampling_rate;
        mItem.maximum_bit_depth = this.maximum_bit_depth;
        mItem.hires = this.hires;
        return mItem;
    }

    @Override
    public boolean displayable() {
        return displayable;
    }

    @Override
    public boolean streamable() {
        return streamable;
    }

    /**
     * Same mapping as the one-argument overload, except that album name, album id, image and
     * artist come from the parameters instead of the item.
     */
    public AlbumInfo convertAlbums(VeltabexBaseItem item, String imageUrl,String albumName,String albumId,String artistName,String artistId) {
        AlbumInfo albumInfo = new AlbumInfo();
        if (item instanceof NewReleaseDetailTracks) {
            NewReleaseDetailTracks sItem = (NewReleaseDetailTracks) item;
            albumInfo.title = sItem.title;
            albumInfo.sourceType = "Veltabex";
            if (ByteUtils.isDigitsOnly(sItem.id)) {
                albumInfo.song_id = Long.parseLong(sItem.id);
            }
            albumInfo.playUri = "wiimu_search://" + albumInfo.song_id;
            albumInfo.album = albumName;
            albumInfo.AlbumId = albumId;
            albumInfo.albumArtURI = imageUrl;
            albumInfo.artist = artistName;
			// The artist name fills both artist and creator.
			albumInfo.creator = artistName;

            // The artist id is parsed into Singer_ID only when all digits; otherwise Singer_ID
            // keeps its default.
            if (ByteUtils.isDigitsOnly(artistId)) {
                albumInfo.Singer_ID = Long.parseLong(artistId);
            }
            // Argument order matches covert2PlayItem's parameters: image, artist name, artist id,
            // album name, album id.
            albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildVeltabexSingleList(covert2PlayItem(imageUrl,artistName,artistId,albumName,albumId));
        }
        return albumInfo;
    }

    /**
     * Builds the play item for this track from its own title and id plus the album and artist
     * context passed in.
     */
    public LPPlayItem covert2PlayItem(String trackImage, String trackArtist, String artistId, String albumName, String albumId) {
        VeltabexPlayItem playItem = new VeltabexPlayItem();
        playItem.setTrackName(title);
        playItem.setTrackId(id);
        playItem.setTrackImage(trackImage);
        playItem.setTrackArtist(trackArtist);
        playItem.setArtistId(artistId);
        playItem.setAlbumName(albumName);
        playItem.setAlbumId(albumId);
        // Here the URI uses the raw id string, so a non-numeric id still appears in it, unlike in
        // convertAlbums.
        playItem.setTrackUrl("wiimu_search://" + id);
        // Track items use step type 1; album items in VeltabexNewReleasesItem use 2.
        playItem.setStepType(1);
        // Stores the class name and a JSON copy of this whole item alongside the play fields.
        playItem.setItemRealName("NewReleaseDetailTracks");
        playItem.setRealItemJson(JsonUtils.toJson5(this));
        return playItem;
    }
}
