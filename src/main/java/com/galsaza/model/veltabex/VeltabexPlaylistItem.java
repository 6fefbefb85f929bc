/*
 * Playlist model that supplies its own cover URL and numeric update time, and converts itself into
 * a VeltabexPlayItem for playback. The play item takes the title, id and duration held by the
 * AlbumInfo base class, the owner as artist, the first large image as cover and a URL built from
 * the id. It also carries this object's JSON and class name, so the full playlist data travels
 * with it.
 */
package com.galsaza.model.veltabex;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.playlist.TagsItem;

import java.util.ArrayList;
import java.util.List;

import app.locale2.JsonUtils;
import com.galsaza.utils.StringUtils;

public class VeltabexPlaylistItem extends VeltabexBaseItem {
    public boolean bClickedDel = false;
    public String tracks_count = "";
    public String public_at = "";
    public String[] image_thumbnail = new String[4];
    public String[] image_small = new String[4];
    public String[] image_large = new String[4];
    public boolean is_collaborative = false;
    public String users_count = "";
    public String updated_at = "";
    public boolean is_featured = false;
    public boolean is_public = false;
    public String description = "";
    public boolean is_published = false;
    public String position = "";
    public String created_at = "";
    public String owner_id = "";
    public String owner_name = "";
    public List<TagsItem> mTagsList = new ArrayList<>();
    public List<GenresItem> mGenresList = new ArrayList<>();

    @Override
    public String getImageUrl() {
        // Only the first large image is used. The array starts as four null slots, so the result
        // is null unless deserialization or a caller fills or replaces the array.
        if (image_large != null && image_large.length > 0) {
            return image_large[0];
        }
        return "";
    }

    public long getUpdateAt() {
        // Only text that StringUtils.isNumeric accepts is parsed; anything else yields 0 instead
        // of a parse exception.
        if (StringUtils.isNumeric(updated_at)) {
            return Long.parseLong(updated_at);
        }
        return 0;
    }

    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem playItem = new VeltabexPlayItem();
        playItem.setTrackName(name);
        playItem.setTrackId(id);
        playItem.setTrackArtist(owner_name);
        playItem.setArtistId(owner_id);
        playItem.setTrackDuration(duration);
        if (image_large != null && image_large.length > 0) {
            playItem.setTrackImage(image_large[0]);
        }
        playItem.setTrackUrl(String.format("wiimu_search://%s", id));
        playItem.setStepType(2);
        playItem.setItemRealName(VeltabexPlaylistItem.class.getSimpleName());
        // The whole playlist, not only the fields copied above, is serialized into the play item.
        playItem.setRealItemJson(JsonUtils.toJson(this));
        return playItem;
    }
}
