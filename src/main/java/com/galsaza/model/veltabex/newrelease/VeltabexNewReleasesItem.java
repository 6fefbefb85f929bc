/*
 * Describes an album listed among new releases, with its artist, label, genre, rights and
 * audio-quality fields, and converts it into a play item. getImageUrl and covert2PlayItem both use
 * image_large. The play item is tagged with step type 2 and this class's name, and carries a JSON
 * copy of the item.
 */
package com.galsaza.model.veltabex.newrelease;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.search.SearchArticlesItem;

import java.util.ArrayList;
import java.util.List;

import app.locale2.JsonUtils;

public class VeltabexNewReleasesItem extends VeltabexBaseItem {
    // album
    public int tracks_count = 0;
    public String image_thumbnail = "";
    public String image_small = "";
    public String image_large = "";
    public int media_count = 0;
    /**
     * Numeric album id, separate from the string id in the base class.
     */
    public long veltabex_id = 0;
    public String streamable_at = "";
    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public String popularity = "";

    // artist
    public String artist_name = "";
    public String artist_id = "";
    public int artist_albums_count = 0;
    public String artist_slug = "";

    // label
    public String label_name = "";
    public int label_id = 0;
    public int label_albums_count = 0;
    public int label_supplier_id = 0;
    public String label_slug = "";
    public String released_at = "";

    // purchase
    public boolean purchasable = false;
    public boolean streamable = false;
    public boolean previewable = false;
    public boolean sampleable = false;
    public boolean downloadable = false;
    public boolean displayable = false;

    public String genre_name = "";
    public String biography_content = "";
    public String goodies_original_url = "";
    public String copyright = "";
    public String release_date_original = "";

    // genre
    public int genre_id = 0;
    public String genre_color = "";
    public String genre_slug = "";
    /**
     * Genre ids held as a list, empty by default.
     */
    public List<Integer> genre_path = new ArrayList<>();

    public boolean hires = false;

    public String favorited_at = "";

    /**
     * Related articles, empty by default.
     */
    public List<SearchArticlesItem> mArticlesList = new ArrayList<>();

    /**
     * No initializer, so it starts at 0.
     */
    public int itemType;;

    @Override
    public String getImageUrl() {
        return image_large;
    }

    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem playItem = new VeltabexPlayItem();
        playItem.setTrackName(title);
        playItem.setTrackId(id);
        playItem.setTrackArtist(artist_name);
        playItem.setArtistId(artist_id);
        playItem.setTrackDuration(duration);
        playItem.setTrackImage(image_large);

        playItem.setStepType(2);
        playItem.setItemRealName("VeltabexNewReleasesItem");
        playItem.setRealItemJson(JsonUtils.toJson5(this));
        return playItem;
    }
}
