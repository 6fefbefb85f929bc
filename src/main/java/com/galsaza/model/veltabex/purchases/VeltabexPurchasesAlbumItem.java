/*
 * Holds one purchased album as a flat set of mostly string fields and converts it into a
 * VeltabexNewReleasesItem. Text fields are copied straight across. Duration, track count, media
 * count, the numeric id and genre id are parsed from strings, each only after
 * ByteUtils.isDigitsOnly accepts it. The conversion reads only its argument, never the fields of
 * the instance it is called on.
 */
package com.galsaza.model.veltabex.purchases;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.utils.ByteUtils;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VeltabexPurchasesAlbumItem extends VeltabexBaseItem {

    /**
     * Every string field starts as an empty string rather than null, so until something sets them
     * the converter's StringUtils.isEmpty checks map them to 0.
     */
    public String tracks_count = "";
    public String genre_id = "";
    public String genre_color = "";
    public String genre_name = "";
    public List<Integer> genre_path = new ArrayList<Integer>();
    public String genre_slug = "";
    public List<SearchArticlesItem> mArticlesList = new ArrayList<SearchArticlesItem>();
    public String image_thumbnail = "";
    public String image_small = "";
    public String image_large = "";
    public String media_count = "";
    public String label_id = "";
    public String label_supplier_id = "";
    public String label_albums_count = "";
    public String label_name = "";
    public String label_slug = "";
    public String id = "";
    public String duration = "";
    public String released_at = "";
    public String release_date_original = "";
    public String title = "";
    public String artist_picture = "";
    public String artist_id = "";
    public String artist_albums_count = "";
    public String artist_name = "";
    public String artist_image = "";
    public String artist_slug = "";
    public String veltabex_id = "";
    public String popularity = "";
    public boolean purchasable = false;
    public boolean streamable = false;
    public boolean previewable = false;
    public boolean sampleable = false;
    public boolean downloadable = false;
    public boolean displayable = false;
    public boolean hires = false;
    public String purchasable_at = "";
    public String streamable_at = "";
    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public String purchased_at = "";
    public String order_id = "";
    public String order_line_id = "";
    public boolean hires_purchased = false;

    /**
     * Builds a fresh release item from albumItem rather than from this instance. Each numeric
     * field is set only when its digit check passes; otherwise the new item keeps its own initial
     * value for it. Example: if ByteUtils.isDigitsOnly accepts "245", duration becomes 245L; a
     * rejected value leaves item.duration untouched.
     */
    public VeltabexNewReleasesItem coverReleaseItem(VeltabexPurchasesAlbumItem albumItem){
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();

        item.title = albumItem.title;
        item.artist_name = albumItem.artist_name;
        item.released_at = albumItem.released_at;
        item.release_date_original = albumItem.release_date_original;
        item.label_name = albumItem.label_name;

        if(ByteUtils.isDigitsOnly(albumItem.duration)) {
            // The empty-string branch turns an empty value that got past the check into 0 instead
            // of letting Long.parseLong throw NumberFormatException on "".
            item.duration = Long.parseLong(StringUtils.isEmpty(albumItem.duration) ? "0" : albumItem.duration);
        }
        item.image_large = albumItem.image_large;

        // Track count and media count go into int fields, so a digit string above
        // Integer.MAX_VALUE makes Integer.parseInt throw NumberFormatException even after passing
        // the check.
        if(ByteUtils.isDigitsOnly(albumItem.tracks_count)) {
            item.tracks_count = Integer.parseInt(StringUtils.isEmpty(albumItem.tracks_count) ? "0" : albumItem.tracks_count);
        }

        if(ByteUtils.isDigitsOnly(albumItem.media_count)) {
            item.media_count = Integer.parseInt(StringUtils.isEmpty(albumItem.media_count) ? "0" : albumItem.media_count);
        }

        // The numeric id is parsed with Long.parseLong, while the string id is copied unchanged
        // further down.
        if(ByteUtils.isDigitsOnly(albumItem.veltabex_id)) {
            item.veltabex_id = Long.parseLong(StringUtils.isEmpty(albumItem.veltabex_id) ? "0" : albumItem.veltabex_id);
        }

        item.id = albumItem.id;
        item.streamable_at = albumItem.streamable_at;
        item.maximum_bit_depth = albumItem.maximum_bit_depth;
        item.maximum_sampling_rate = albumItem.maximum_sampling_rate;

        item.genre_name = albumItem.genre_name;

        if(ByteUtils.isDigitsOnly(albumItem.genre_id)){
            item.genre_id = Integer.parseInt(StringUtils.isEmpty(albumItem.genre_id)?"0":albumItem.genre_id);
        }

        item.artist_id = albumItem.artist_id;
        item.artist_slug = albumItem.artist_slug;
        item.genre_slug = albumItem.genre_slug;
        // Among the boolean flags only hires is carried over; purchasable, streamable and the rest
        // are not copied.
        item.hires = albumItem.hires;
        return item;
    }

}
