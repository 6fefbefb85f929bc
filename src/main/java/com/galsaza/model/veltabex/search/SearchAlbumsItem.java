/*
 * Holds one album from search results and converts it two ways: into a VeltabexNewReleasesItem,
 * and into a VeltabexPlayItem that SearchAlbumsData collects into a music list. getFavoriteAt
 * turns the favorited_at text into a number and falls back to 0 when CryptoUtils.isNumeric rejects
 * it. String fields default to empty strings, which the converter maps to 0 before parsing.
 */
package com.galsaza.model.veltabex.search;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.ByteUtils;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.locale2.JsonUtils;
import app.locale2.CryptoUtils;

public class SearchAlbumsItem extends VeltabexBaseItem {

    public int local_type = -1;

    public List<Integer> genre_path = new ArrayList<Integer>();
    public String genre_id = "";
    public String genre_slug = "";
    public String genre_color = "";
    public String genre_name = "";
    public String tracks_count = "";
    public String released_at = "";
    public String release_date_original = "";
    public String media_count = "";
    public String image_small = "";
    public String image_large = "";
    public String image_thumbnail = "";
    public String label_id = "";
    public String label_slug = "";
    public String label_supplier_id = "";
    public String label_albums_count = "";
    public String label_name = "";
    public String artist_id = "";
    public String artist_slug = "";
    public String artist_albums_count = "";
    public String artist_name = "";
    public String veltabex_id = "";
    public String popularity = "";
    public boolean purchasable = false;
    public boolean previewable = false;
    public boolean sampleable = false;
    public boolean downloadable = false;
    public boolean displayable = false;
    public String purchasable_at = "";
    public boolean streamable = false;
    public String streamable_at = "";
    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public boolean hires = false;
    //添加时间
    public String favorited_at = "";

    /**
     * Reads every value from albumMruItem, not this instance. Each numeric field is set only when
     * its digit check passes, and otherwise keeps the new item's initial value.
     */
    public VeltabexNewReleasesItem coverReleaseItem(SearchAlbumsItem albumMruItem){
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();

        item.title = albumMruItem.title;
        item.artist_name = albumMruItem.artist_name;
        item.released_at = albumMruItem.released_at;
        item.release_date_original = albumMruItem.release_date_original;
        item.label_name = albumMruItem.label_name;
        // The inherited duration is assigned directly to the release item's numeric duration. It
        // is turned into text only for the digit check and copied without parsing. A negative
        // value is copied only if ByteUtils.isDigitsOnly accepts its minus sign.
        if(ByteUtils.isDigitsOnly(albumMruItem.duration+"")) {
            item.duration = albumMruItem.duration;
        }
        item.image_large = albumMruItem.image_large;

        if(ByteUtils.isDigitsOnly(albumMruItem.tracks_count)) {
            // An empty count that passes the check becomes 0; a count above Integer.MAX_VALUE
            // makes Integer.parseInt throw.
            item.tracks_count = Integer.parseInt(StringUtils.isEmpty(albumMruItem.tracks_count) ? "0" : albumMruItem.tracks_count);
        }

        if(ByteUtils.isDigitsOnly(albumMruItem.media_count)) {
            item.media_count = Integer.parseInt(StringUtils.isEmpty(albumMruItem.media_count) ? "0" : albumMruItem.media_count);
        }

        if(ByteUtils.isDigitsOnly(albumMruItem.veltabex_id)) {
            // The numeric id is parsed as a long, while the string id is copied unchanged just
            // below.
            item.veltabex_id = Long.parseLong(StringUtils.isEmpty(albumMruItem.veltabex_id) ? "0" : albumMruItem.veltabex_id);
        }

        item.id = albumMruItem.id;
        item.streamable_at = albumMruItem.streamable_at;
        item.maximum_bit_depth = albumMruItem.maximum_bit_depth;
        item.maximum_sampling_rate = albumMruItem.maximum_sampling_rate;

        item.genre_name = albumMruItem.genre_name;

        if(ByteUtils.isDigitsOnly(albumMruItem.genre_id)){
            item.genre_id = Integer.parseInt(StringUtils.isEmpty(albumMruItem.genre_id)?"0":albumMruItem.genre_id);
        }

        item.artist_id = albumMruItem.artist_id;
        item.artist_slug = albumMruItem.artist_slug;
        item.genre_slug = albumMruItem.genre_slug;
        item.hires = albumMruItem.hires;
        // Unlike the purchases converters, this one also carries favorited_at over, still as text.
        item.favorited_at = albumMruItem.favorited_at;

        return item;
    }

    /**
     * The play item uses step type 2, with the album title as the track name and the album artist
     * as the artist. Duration is passed through unchanged. The class name and
     * JsonUtils.toJson5(this) text let the full item be recovered from the play item.
     */
    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem item = new VeltabexPlayItem();
        item.setTrackName(title);
        item.setTrackId(id);
        item.setTrackDuration(duration);
        item.setTrackArtist(artist_name);
        item.setTrackImage(image_large);
        item.setStepType(2);
        item.setItemRealName("SearchAlbumsItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }

    /**
     * Example: "1234" gives 1234L, while an empty or non-numeric favorited_at gives 0. A numeric
     * string too long for a long would still make Long.parseLong throw.
     */
    public long getFavoriteAt() {
        long favoriteAt = 0;
        if (CryptoUtils.isNumeric(favorited_at)){
            favoriteAt = Long.parseLong(favorited_at);
        }
        return favoriteAt;
    }
}
