/*
 * Maps a track search result into three shapes: an AlbumInfo (convertAlbums), a
 * VeltabexNewReleasesItem for its album (coverReleaseItem), and a VeltabexPlayItem
 * (covert2PlayItem). Numeric text fields are parsed only when ByteUtils.isDigitsOnly accepts them,
 * so a field that fails the check leaves its target at the default. convertAlbums combines the
 * argument's data with a play list built from this object.
 */
package com.galsaza.model.veltabex.search;

import app.login.PlayListBuilder;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.ByteUtils;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.locale2.JsonUtils;

/**
 * Track from a Veltabex search, with its album's details flattened into the album_* fields.
 */
public class SearchTracksItem extends VeltabexBaseItem {

    public int local_type = -1;
    public String composer_id = "";
    public String composer_name = "";
    public String performers = "";
    public String album_tracks_count = "";

    public List<Integer> album_genre_path = new ArrayList<>();
    public String album_genre_id = "";
    public String album_genre_slug = "";
    public String album_genre_color = "";
    public String album_genre_name = "";

    public String album_image_small = "";
    public String album_image_large = "";
    public String album_image_thumbnail = "";

    public String album_media_count = "";

    public String album_label_id = "";
    public String album_label_slug = "";
    public String album_label_name = "";
    public String album_label_supplier_id = "";
    public String album_label_albums_count = "";

    public String album_released_at = "";
    public String album_title = "";
    public String album_duration = "";
    public String album_artist_picture = "";
    public String album_artist_id = "";
    public String album_artist_slug = "";
    public String album_artist_albums_count = "";
    public String album_artist_name = "";
    public String album_veltabex_id = "";
    public String album_popularity = "";
    public boolean album_purchasable =false;
    public boolean album_streamable =false;
    public boolean album_previewable =false;
    public boolean album_sampleable =false;
    public boolean album_downloadable =false;
    public boolean album_displayable =false;
    /**
     * Starts as null, unlike most string fields here, which start as empty strings.
     */
    public String album_purchasable_at = null;
    public String album_streamable_at = "";
    public String album_maximum_sampling_rate = "";
    public String album_maximum_bit_depth = "";
    public String performer_id = "";
    public String performer_name = "";
    public String media_number = "";
    public String copyright = "";
    public String track_number = "";
    public String version = "";
    public boolean purchasable =false;
    public boolean streamable =false;
    public boolean previewable =false;
    public boolean sampleable =false;
    public boolean downloadable =false;
    public boolean displayable =false;
    public String purchasable_at = null;
    public String streamable_at = "";
    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public boolean hires =false;

    @Override
    public AlbumInfo convertAlbums(VeltabexBaseItem baseAlbum) {
        AlbumInfo albumInfo = new AlbumInfo();
        if (baseAlbum instanceof SearchTracksItem) {
            SearchTracksItem album = (SearchTracksItem) baseAlbum;
            albumInfo.title = album.title;
            albumInfo.artist = album.album_artist_name;
            albumInfo.creator = albumInfo.artist;
            albumInfo.sourceType = "Veltabex";
            albumInfo.album = album.album_title;
            albumInfo.albumArtURI = album.album_image_large;
            // A digit-only id too long for a long still makes parseLong throw
            // NumberFormatException.
            if (ByteUtils.isDigitsOnly(album.album_artist_id)) {
                albumInfo.Singer_ID = Long.parseLong(album.album_artist_id);
            }
            albumInfo.AlbumId = album.AlbumId;
            // Uses the same search-scheme URI that covert2PlayItem sets as the track URL, but
            // built from the argument's id.
            albumInfo.playUri = "wiimu_search://" + album.id;
            albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildVeltabexSingleList(covert2PlayItem());
        }
        return albumInfo;
    }

    /**
     * Reads only from the argument and never from this. Album-level fields fill the release item,
     * but streamable_at, bit depth, sampling rate and hires come from the track-level fields.
     */
    public VeltabexNewReleasesItem coverReleaseItem(SearchTracksItem item) {
        VeltabexNewReleasesItem veltabexReleaseItem = new VeltabexNewReleasesItem();
        veltabexReleaseItem.title = item.album_title;
        veltabexReleaseItem.artist_name = item.album_artist_name;
        veltabexReleaseItem.released_at = item.album_released_at;
        veltabexReleaseItem.label_name = item.album_label_name;
        // When the check passes, an empty string is parsed as "0". For example, "245" gives a
        // duration of 245 and "" gives 0.
        if(ByteUtils.isDigitsOnly(item.album_duration)){
            veltabexReleaseItem.duration = Long.parseLong(StringUtils.isEmpty(item.album_duration)?"0":item.album_duration);
        }
        veltabexReleaseItem.image_large = item.album_image_large;
        if(ByteUtils.isDigitsOnly(item.album_tracks_count)) {
            // A digit string beyond int range still makes parseInt throw.
            veltabexReleaseItem.tracks_count = Integer.parseInt(StringUtils.isEmpty(item.album_tracks_count)?"0":item.album_tracks_count);
        }
        if(ByteUtils.isDigitsOnly(item.album_media_count)) {
            veltabexReleaseItem.media_count = Integer.parseInt(StringUtils.isEmpty(item.album_media_count)?"0":item.album_media_count);
        }
        if(ByteUtils.isDigitsOnly(item.album_veltabex_id)) {
            veltabexReleaseItem.veltabex_id = Long.parseLong(StringUtils.isEmpty(item.album_veltabex_id)?"0":item.album_veltabex_id);
        }
        // The release id is the track's AlbumId, not the track's own id.
        veltabexReleaseItem.id = item.AlbumId;
        veltabexReleaseItem.streamable_at = item.streamable_at;
        veltabexReleaseItem.maximum_bit_depth = item.maximum_bit_depth;
        veltabexReleaseItem.maximum_sampling_rate = item.maximum_sampling_rate;
        veltabexReleaseItem.genre_name = item.album_genre_name;
        if(ByteUtils.isDigitsOnly(item.album_genre_id)) {
            veltabexReleaseItem.genre_id = Integer.parseInt(StringUtils.isEmpty(item.album_genre_id)?"0":item.album_genre_id);
        }
        veltabexReleaseItem.artist_id = item.album_artist_id;
        veltabexReleaseItem.artist_slug = item.album_artist_slug;
        veltabexReleaseItem.genre_slug = item.album_genre_slug;
        veltabexReleaseItem.hires = item.hires;
        return veltabexReleaseItem;
    }

    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem playItem = new VeltabexPlayItem();
        playItem.setTrackName(title);
        playItem.setTrackId(id);
        playItem.setTrackImage(album_image_large);
        playItem.setTrackArtist(album_artist_name);
        playItem.setArtistId(album_artist_id);
        playItem.setAlbumName(album_title);
        playItem.setAlbumId(AlbumId);
        playItem.setTrackUrl("wiimu_search://" + id);
        playItem.setStepType(1);
        playItem.setItemRealName("SearchTracksItem");
        playItem.setRealItemJson(JsonUtils.toJson5(this));
        return playItem;
    }
}
