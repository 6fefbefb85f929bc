/*
 * Holds one artist from search results and converts it either into a VeltabexNewReleasesItem or
 * into a VeltabexPlayItem whose subtitle is an album count. getTrackArtist builds that subtitle
 * from albums_count and a localised word. getFavoriteAt parses favorited_at as the album item
 * does.
 */
package com.galsaza.model.veltabex.search;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.DrawableTextUtils;

import app.locale2.CryptoUtils;
import app.locale2.JsonUtils;

public class SearchArtistsItem extends VeltabexBaseItem {

    public int local_type = -1;

    public String picture = "";
    public String slug = "";
    public String albums_count = "";
    public String favorited_at = "";
    public List<Integer> genre_path = new ArrayList<Integer>();

    /**
     * The picture becomes the large image, and albums_count fills both tracks_count and
     * media_count. There is no digit check here: only an empty count or id falls back to 0, and a
     * non-numeric one makes Integer.parseInt throw NumberFormatException.
     */
    public VeltabexNewReleasesItem coverReleaseItem(SearchArtistsItem artistMruItem){
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();

        item.title = artistMruItem.title;
        item.artist_name = artistMruItem.name;

        item.image_large = artistMruItem.picture;
        item.tracks_count = Integer.parseInt(StringUtils.isEmpty(artistMruItem.albums_count) ? "0" : artistMruItem.albums_count);
        item.media_count = Integer.parseInt(StringUtils.isEmpty(artistMruItem.albums_count) ? "0" : artistMruItem.albums_count);

        // The id is parsed as an int before widening into veltabex_id, so an id above
        // Integer.MAX_VALUE throws even though the string id is also copied as is.
        item.veltabex_id = Integer.parseInt(StringUtils.isEmpty(artistMruItem.id)?"0":artistMruItem.id);

        item.id = artistMruItem.id;

        item.artist_id = artistMruItem.id;
        item.artist_slug = artistMruItem.slug;
        return item;
    }

    /**
     * Example: albums_count "3" picks the plural key and returns "3 " plus its lowercased text. An
     * empty value counts as 0 and, like "1", uses the singular key. A non-numeric count makes
     * Integer.parseInt throw.
     */
    private String getTrackArtist(){
        int count = 0;
        if(!TextUtils.isEmpty(albums_count)){
            count = Integer.parseInt(albums_count);
        }
        String value;
        if (count <= 1){
            value = DrawableTextUtils.getDisplayString("veltabex_album").toLowerCase();
        } else {
            value = DrawableTextUtils.getDisplayString("veltabex_Albums").toLowerCase();
        }
        return count + " " + value;
    }

    /**
     * The play item uses step type 2, the artist name as the track name and the album-count text
     * in the artist slot.
     */
    @Override
    public LPPlayItem covert2PlayItem() {
        VeltabexPlayItem item = new VeltabexPlayItem();
        item.setTrackName(name);
        item.setTrackId(id);
        item.setTrackArtist(getTrackArtist());
        item.setTrackImage(picture);
        item.setStepType(2);
        item.setItemRealName("SearchArtistsItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }

    /**
     * Gives 0 unless CryptoUtils.isNumeric accepts favorited_at; for example "1234" becomes 1234L.
     */
    public long getFavoriteAt() {
        long favoriteAt = 0;
        if (CryptoUtils.isNumeric(favorited_at)){
            favoriteAt = Long.parseLong(favorited_at);
        }
        return favoriteAt;
    }
}
