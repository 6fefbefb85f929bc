/*
 * Every field starts with a value rather than null: text fields as empty strings, media_count as
 * zero and the album list as an empty ArrayList.
 */
package com.galsaza.model.veltabex.artist;

import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A Veltabex artist with its pictures, biography and counts, and the albums listed for it.
 */
public class ArtistAlbumItem extends VeltabexBaseItem {
    public String picture = "";
    /**
     * These counts are kept as text, so they read as empty strings, not zero, until set.
     */
    public String albums_as_primary_composer_count = "";
    public String albums_count = "";
    public String albums_as_primary_artist_count = "";
    public String image_small = "";
    public String image_medium = "";
    public String image_large = "";
    public String image_extralarge = "";
    public String image_mega = "";
    public String slug = "";
    public String biography_summary = "";
    public String biography_content = "";
    public int media_count = 0;
    /**
     * Typed as the base item, so entries of any VeltabexBaseItem subclass can be added.
     */
    public List<VeltabexBaseItem> mArtistAlbumTrackses = new ArrayList<>();
}
