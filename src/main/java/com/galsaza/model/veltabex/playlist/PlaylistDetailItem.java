/*
 * Holds one track of a playlist, flattened together with its album's data under album_ prefixes,
 * and converts it for playback or album display. convertAlbums builds an AlbumInfo with a one-item
 * play list from covert2PlayItem. coverReleaseItem rebuilds the album as a
 * VeltabexNewReleasesItem, parsing the album numbers that are stored here as strings.
 * covert2PlayItem also carries playlist_track_id, which the new-release items do not set.
 */
package com.galsaza.model.veltabex.playlist;

import app.login.PlayListBuilder;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.ByteUtils;
import com.galsaza.utils.StringUtils;

import app.locale2.JsonUtils;

public class PlaylistDetailItem extends VeltabexBaseItem {
    // sub artist info
    public String composer_id = "";
    public String composer_name = "";
    public String performers = "";

    // album
    public String album_tracks_count = "";
    public String album_genre_id = "";
    public String album_genre_slug = "";
    public String album_genre_color = "";
    public String album_genre_name = "";
    /**
     * A field of its own, apart from the base class's AlbumId; the conversions below read this
     * one.
     */
    public String albumId = "";
    public String album_title = "";
    public String album_duration = "";
    public String album_released_at = "";
    public String album_media_count = "";

    public String album_image_small = "";
    public String album_image_large = "";
    public String album_image_thumbnail = "";

    public String album_label_id = "";
    public String album_label_albums_count = "";
    public String album_label_name = "";
    public String album_label_supplier_id = "";

    public String album_artist_id = "";
    public String album_artist_slug = "";
    public String album_artist_albums_count = "";
    public String album_artist_name = "";
    public String album_veltabex_id = "";
    public String album_popularity = "";

    public boolean album_purchasable = false;
    public boolean album_streamable = false;
    public boolean album_previewable = false;
    public boolean album_sampleable = false;
    public boolean album_downloadable = false;
    public boolean album_displayable = false;
    public String album_purchasable_at = "";
    public String album_streamable_at = "";

    public String album_maximum_sampling_rate = "";
    public String album_maximum_bit_depth = "";
    public boolean album_hires = false;

    // artist info
    public String performer_id = "";
    public String performer_name = "";

    public String media_copyright = "";

    public String media_number = "";

    public String copyright = "";
    public String track_number = "";
    public String version = "";
    public boolean purchasable = false;
    public boolean streamable = false;
    public boolean previewable = false;
    public boolean sampleable = false;
    public boolean downloadable = false;
    public boolean displayable = false;
    public String purchasable_at = "";
    public String streamable_at = "";

    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public boolean hires = false;
    public String position = "";

    // playlist
    public String created_at = "";
    /**
     * The track's entry id within the playlist, passed through to the play item.
     */
    public String playlist_track_id = "";

    @Override
    public String getImageUrl() {
        return album_image_large;
    }

    @Override
    public AlbumInfo convertAlbums(VeltabexBaseItem item) {
        AlbumInfo albumInfo = new AlbumInfo();

        if (item instanceof PlaylistDetailItem) {
            PlaylistDetailItem sItem = (PlaylistDetailItem) item;

            albumInfo.title = sItem.title;
            // The album's artist name fills both artist and creator.
            albumInfo.artist = sItem.album_artist_name;
            albumInfo.creator = sItem.album_artist_name;
			
			// Each id is parsed only when all digits; otherwise the AlbumInfo field keeps its
			// default. A digit string beyond the long range makes parseLong throw.
			if (ByteUtils.isDigitsOnly(sItem.album_artist_id)) {
				albumInfo.Singer_ID = Long.parseLong(sItem.album_artist_id);
			}
           
			if (ByteUtils.isDigitsOnly(sItem.albumId)) {
				albumInfo.album_id = Long.parseLong(sItem.albumId);
			}
			
            albumInfo.sourceType = "Veltabex";
            // Built from the raw id string, so a non-numeric id still reaches the URI while
            // song_id below stays unset.
            albumInfo.playUri = "wiimu_search://" + sItem.id;

            if (ByteUtils.isDigitsOnly(sItem.id)) {
                albumInfo.song_id = Long.parseLong(sItem.id);
            }

            albumInfo.albumArtURI = sItem.album_image_large;
            albumInfo.album = album_title;

            // One-item play list built by PlayListBuilder from this track's play item.
            albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildVeltabexSingleList(covert2PlayItem());
        }

        return albumInfo;
    }

    /**
     * Maps the album_ fields onto the release item's fields, setting its id to albumId so the
     * result stands for the album rather than the track.
     */
    public VeltabexNewReleasesItem coverReleaseItem(PlaylistDetailItem sItem) {
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();
        item.title = sItem.album_title;
        item.artist_name = sItem.album_artist_name;
        item.released_at = sItem.album_released_at;
        item.label_name = sItem.album_label_name;

        // Each numeric field follows the same pattern: it is parsed only when all digits, and the
        // empty check turns an empty value into "0". So "3600" gives 3600, "12a" leaves the field
        // at its default, and a digit string past the int or long range makes the parse throw.
        if (ByteUtils.isDigitsOnly(sItem.album_duration))
            item.duration = Long.parseLong(StringUtils.isEmpty(sItem.album_duration) ? "0" : sItem.album_duration);

        item.image_large = sItem.album_image_large;

        if (ByteUtils.isDigitsOnly(sItem.album_tracks_count))
            item.tracks_count = Integer.parseInt(StringUtils.isEmpty(sItem.album_tracks_count) ? "0" : sItem.album_tracks_count);

        if (ByteUtils.isDigitsOnly(sItem.album_media_count))
            item.media_count = Integer.parseInt(StringUtils.isEmpty(sItem.album_media_count) ? "0" : sItem.album_media_count);

        if (ByteUtils.isDigitsOnly(sItem.album_veltabex_id))
            item.veltabex_id = Long.parseLong(StringUtils.isEmpty(sItem.album_veltabex_id) ? "0" : sItem.album_veltabex_id);

        item.id = sItem.albumId;
        // Streamable date, bit depth, sampling rate and hires are taken from the track-level
        // fields rather than their album_ counterparts.
        item.streamable_at = sItem.streamable_at;
        item.maximum_bit_depth = sItem.maximum_bit_depth;
        item.maximum_sampling_rate = sItem.maximum_sampling_rate;
        item.genre_name = sItem.album_genre_name;

        if (ByteUtils.isDigitsOnly(sItem.album_genre_id))
            item.genre_id = Integer.parseInt(StringUtils.isEmpty(sItem.album_genre_id) ? "0" : sItem.album_genre_id);

        item.artist_id = sItem.album_artist_id;
        item.artist_slug = sItem.album_artist_slug;
        item.genre_slug = sItem.album_genre_slug;
        item.hires = sItem.hires;

        // Fallback for the media count. If album_veltabex_id is all digits, the parsed count is
        // still 0, and media_number is a non-empty digit string, media_count takes media_number.
        // For example, album_media_count "", media_number "2" and album_veltabex_id "987" give 2.
        if (ByteUtils.isDigitsOnly(sItem.album_veltabex_id) && item.media_count == 0
                && !StringUtils.isEmpty(sItem.media_number) && ByteUtils.isDigitsOnly(sItem.media_number)) {
            item.media_count = Integer.parseInt(sItem.media_number);
        }

        return item;
    }

    @Override
    public boolean displayable() {
        // Reports this track's own parsed flag, not album_displayable.
        return displayable;
    }

    @Override
    public boolean streamable() {
        return streamable;
    }

    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem playItem = new VeltabexPlayItem();
        playItem.setTrackName(title);
        playItem.setTrackId(id);
        playItem.setPlaylistTrackId(playlist_track_id);
        playItem.setTrackImage(album_image_large);
        playItem.setTrackArtist(album_artist_name);
        playItem.setArtistId(album_artist_id);
        playItem.setAlbumName(album_title);
        playItem.setAlbumId(albumId);
        // The URI uses the raw id string, the same form convertAlbums puts into playUri.
        playItem.setTrackUrl("wiimu_search://" + id);

        playItem.setItemRealName("PlaylistDetailItem");
        playItem.setRealItemJson(JsonUtils.toJson5(this));
        return playItem;
    }
}
