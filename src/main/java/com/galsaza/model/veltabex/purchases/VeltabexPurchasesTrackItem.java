/*
 * Holds one purchased track with its album's details flattened into album_-prefixed fields. It
 * turns that data into three shapes: an AlbumInfo for playback, a VeltabexNewReleasesItem
 * describing the album, and a VeltabexPlayItem. convertAlbums calls covert2PlayItem on the
 * receiver and hands that single play item to PlayListBuilder to form the music list. Numeric
 * values are parsed from strings only after a ByteUtils.isDigitsOnly check, and an empty string is
 * mapped to 0.
 */
package com.galsaza.model.veltabex.purchases;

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

public class VeltabexPurchasesTrackItem extends VeltabexBaseItem {

    /**
     * String fields default to empty strings, which the parsing steps below treat as 0.
     */
    public String composer_id = "";
    public String composer_name = "";
    public String performers = "";
    public String duration = "";
    public String album_id = "";
    public String album_genre_id = "";
    public String album_genre_color = "";
    public String album_genre_name = "";
    public List<Integer> album_genre_path = new ArrayList<Integer>();
    public String album_genre_slug = "";
    public String album_tracks_count = "";
    public String album_duration = "";
    public String album_released_at = "";
    public String release_date_original = "";
    public String album_title = "";
    public String album_image_thumbnail = "";
    public String album_image_small = "";
    public String album_image_large = "";
    public String album_media_count = "";
    public String album_label_id = "";
    public String album_label_supplier_id = "";
    public String album_label_albums_count = "";
    public String album_label_name = "";
    public String album_label_slug = "";
    public String album_artist_picture = "";
    public String album_artist_id = "";
    public String album_artist_albums_count = "";
    public String album_artist_name = "";
    public String album_artist_image = "";
    public String album_artist_slug = "";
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
    public String performer_id = "";
    public String performer_name = "";
    public String copyright = "";
    public String media_number = "";
    public String track_number = "";
    public String version = "";
    public boolean purchasable = false;
    public boolean streamable = false;
    public boolean previewable = false;
    public boolean sampleable = false;
    public boolean downloadable = false;
    public boolean displayable = false;
    public boolean hires = false;
    public boolean hires_purchased = false;
    public String purchasable_at = "";
    public String streamable_at = "";
    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public String purchased_at = "";
    public String order_id = "";
    public String order_line_id = "";
    public String type = "";


    /**
     * If item is not a VeltabexPurchasesTrackItem, the AlbumInfo is returned with its defaults
     * untouched.
     */
    @Override
    public AlbumInfo convertAlbums(VeltabexBaseItem item) {
        AlbumInfo albumInfo = new AlbumInfo();
        if (item instanceof VeltabexPurchasesTrackItem) {
            VeltabexPurchasesTrackItem purchasesTrackItem = (VeltabexPurchasesTrackItem) item;
            albumInfo.title = purchasesTrackItem.title;
            // Both creator and artist take the album artist name, not the performer or composer.
            albumInfo.creator = albumInfo.artist = purchasesTrackItem.album_artist_name;
            albumInfo.sourceType = "Veltabex";
            albumInfo.album = purchasesTrackItem.album_title;
            albumInfo.albumArtURI = purchasesTrackItem.album_image_large;
            // song_id is set only if the id passes the digit check; otherwise it keeps AlbumInfo's
            // initial value, and the play URI below is built from that. An id above
            // Integer.MAX_VALUE makes Integer.parseInt throw NumberFormatException.
            if(ByteUtils.isDigitsOnly(purchasesTrackItem.id)){
                albumInfo.song_id = Integer.parseInt(StringUtils.isEmpty(purchasesTrackItem.id) ? "0" : purchasesTrackItem.id);
            }
            albumInfo.playUri = "wiimu_search://" + albumInfo.song_id;
            // The list is built from this instance's covert2PlayItem, not from the item argument,
            // so it reflects the receiver's fields.
            albumInfo.mMusicList = PlayListBuilder.INSTANCE.buildVeltabexSingleList(covert2PlayItem());
        }
        return albumInfo;
    }

    /**
     * Describes the track's album as a release item. It reads the album_-prefixed fields of
     * trackItem rather than this instance. Each numeric field is set only when its digit check
     * passes.
     */
    public VeltabexNewReleasesItem coverReleaseItem(VeltabexPurchasesTrackItem trackItem){
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();

        item.title = trackItem.album_title;
        item.artist_name = trackItem.album_artist_name;
        item.released_at = trackItem.album_released_at;
        item.release_date_original = trackItem.release_date_original;
        item.label_name = trackItem.album_label_name;

        if(ByteUtils.isDigitsOnly(trackItem.album_duration)) {
            // An empty album duration that passes the check becomes 0 instead of making
            // Long.parseLong throw.
            item.duration = Long.parseLong(StringUtils.isEmpty(trackItem.album_duration) ? "0" : trackItem.album_duration);
        }
        item.image_large = trackItem.album_image_large;

        if(ByteUtils.isDigitsOnly(trackItem.album_tracks_count)) {
            // Counts go into int fields, so a digit string beyond Integer.MAX_VALUE throws
            // NumberFormatException.
            item.tracks_count = Integer.parseInt(StringUtils.isEmpty(trackItem.album_tracks_count) ? "0" : trackItem.album_tracks_count);
        }

        if(ByteUtils.isDigitsOnly(trackItem.album_media_count)) {
            item.media_count = Integer.parseInt(StringUtils.isEmpty(trackItem.album_media_count) ? "0" : trackItem.album_media_count);
        }

        if(ByteUtils.isDigitsOnly(trackItem.album_veltabex_id)) {
            item.veltabex_id = Long.parseLong(StringUtils.isEmpty(trackItem.album_veltabex_id) ? "0" : trackItem.album_veltabex_id);
        }

        item.id = trackItem.album_id;
        // Stream date, bit depth, sampling rate and, below, hires come from the track-level
        // fields, not the album_-prefixed ones.
        item.streamable_at = trackItem.streamable_at;
        item.maximum_bit_depth = trackItem.maximum_bit_depth;
        item.maximum_sampling_rate = trackItem.maximum_sampling_rate;

        item.genre_name = trackItem.album_genre_name;

        if(ByteUtils.isDigitsOnly(trackItem.album_genre_id)){
            item.genre_id = Integer.parseInt(StringUtils.isEmpty(trackItem.album_genre_id)?"0":trackItem.album_genre_id);
        }

        item.artist_id = trackItem.album_artist_id;
        item.artist_slug = trackItem.album_artist_slug;
        item.genre_slug = trackItem.album_genre_slug;
        item.hires = trackItem.hires;
        return item;
    }

    /**
     * The image, artist and album name all come from album fields, and the album id is read from
     * the inherited AlbumId field. The item uses step type 1, where the search album, artist and
     * playlist items use 2. The class name and the text from JsonUtils.toJson5(this) are attached
     * so the whole item travels with the play item.
     */
    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem item = new VeltabexPlayItem();
        item.setTrackName(title);
        item.setTrackId(id);
        item.setTrackImage(album_image_large);
        item.setTrackArtist(album_artist_name);
        item.setArtistId(album_artist_id);
        item.setAlbumName(album_title);
        item.setAlbumId(AlbumId);
        item.setStepType(1);
        item.setItemRealName("VeltabexPurchasesTrackItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
