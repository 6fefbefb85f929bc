/*
 * Similar-artist model that, through coverReleaseItem, can be shown as a VeltabexNewReleasesItem.
 * Artist values are placed into release fields, and the same value often fills two of them. Like
 * the album converter, it reads only its argument.
 */
package com.galsaza.model.veltabex.artist;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.StringUtils;

public class SimilarArtistItem extends VeltabexBaseItem {
    public String id = "";
    public String slug = "";
    public String albums_count = "";
    public String media_count = "";
    public String picture = "";
    public String image_small = "";
    public String image_medium = "";
    public String image_large = "";
    public String image_extralarge = "";
    public String image_mega = "";
    public boolean hires = false;

    public VeltabexNewReleasesItem coverReleaseItem(SimilarArtistItem item) {
        VeltabexNewReleasesItem result = new VeltabexNewReleasesItem();
        // The artist name fills both title and artist name, so the card shows the artist as its
        // heading.
        result.artist_name = result.title = item.name;
        result.image_large = item.image_large;
        // The album count goes into tracks_count, and empty counts become 0.
        result.tracks_count = Integer.parseInt(!StringUtils.isEmpty(item.albums_count) ? item.albums_count : "0");
        result.media_count = Integer.parseInt(!StringUtils.isEmpty(item.media_count) ? item.media_count : "0");
        // The id is stored both as an int and as a string. An empty id gives veltabex_id 0.
        result.veltabex_id = Integer.parseInt(!StringUtils.isEmpty(item.id) ? item.id : "0");
        result.id = result.artist_id = item.id;
        // The artist slug also fills genre_slug.
        result.artist_slug = result.genre_slug = item.slug;
        result.hires = item.hires;
        return result;
    }

    @Override
    public String getImageUrl() {
        return image_large;
    }
}
