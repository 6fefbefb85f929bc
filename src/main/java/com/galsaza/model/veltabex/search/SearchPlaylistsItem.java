/*
 * Holds one playlist from search results and converts it into a VeltabexPlaylistItem or into a
 * VeltabexPlayItem for SearchPlaylistsData. The three image arrays start as four-slot arrays with
 * every slot null until filled. The tag, genre and featured-artist lists start empty.
 */
package com.galsaza.model.veltabex.search;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.playlist.TagsItem;

import java.util.ArrayList;
import java.util.List;

import app.locale2.JsonUtils;

public class SearchPlaylistsItem extends VeltabexBaseItem {

    public int local_type = -1;

    public String tracks_count = "";
    public String public_at = "";
    public String published_from = "";
    public String published_to = "";
    public String[] images = new String[4];
    public String[] image_150 = new String[4];
    public String[] image_300 = new String[4];
    public boolean is_collaborative = false;
    public String users_count = "";
    public String updated_at = "";
    public boolean is_featured = false;
    public boolean is_public = false;
    public boolean is_published = false;
    public String timestamp_position = "";
    public String description = "";
    public String created_at = "";
    public String owner_id = "";
    public String owner_name = "";
    public List<String> featured_artists = new ArrayList<String>();
    public List<TagsItem> mTagsList = new ArrayList<TagsItem>();
    public List<GenresItem> mGenresList = new ArrayList<GenresItem>();

    /**
     * Copies fields from playlistMruItem, not this instance. The image arrays and the tag and
     * genre lists are assigned by reference, so the new item shares them and a change through
     * either object shows in both. Duration goes through setDuration rather than a field.
     */
    public VeltabexPlaylistItem covert(SearchPlaylistsItem playlistMruItem) {
        VeltabexPlaylistItem item = new VeltabexPlaylistItem();

        item.title = playlistMruItem.title;
        item.tracks_count = playlistMruItem.tracks_count;
        item.public_at = playlistMruItem.public_at;

        // images, image_150 and image_300 map to the thumbnail, small and large images
        // respectively.
        item.image_thumbnail = playlistMruItem.images;
        item.image_small = playlistMruItem.image_150;
        item.image_large = playlistMruItem.image_300;

        item.is_collaborative = playlistMruItem.is_collaborative;
        item.users_count = playlistMruItem.users_count;
        item.setDuration(playlistMruItem.duration);
        item.updated_at = playlistMruItem.updated_at;
        item.is_featured = playlistMruItem.is_featured;
        item.is_public = playlistMruItem.is_public;
        item.description = playlistMruItem.description;
        item.is_published = playlistMruItem.is_published;
        item.name = playlistMruItem.name;
        item.created_at = playlistMruItem.created_at;
        item.id = playlistMruItem.id;
        item.owner_id = playlistMruItem.owner_id;
        item.owner_name = playlistMruItem.owner_name;

        item.mTagsList = playlistMruItem.mTagsList;
        item.mGenresList = playlistMruItem.mGenresList;
        return item;
    }

    /**
     * The play item uses step type 2 and the playlist name, not title, as the track name, and no
     * artist is set. The class name and JsonUtils.toJson5(this) text carry the full item along.
     */
    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem item = new VeltabexPlayItem();
        item.setTrackName(name);
        item.setTrackId(id);
        // Only the first large image is used. The guard covers a null or empty array, but slot 0
        // may still hold null, and that null is passed on as the image.
        if (image_300 != null && image_300.length > 0) {
            item.setTrackImage(image_300[0]);
        }
        item.setStepType(2);
        item.setItemRealName("SearchPlaylistsItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
