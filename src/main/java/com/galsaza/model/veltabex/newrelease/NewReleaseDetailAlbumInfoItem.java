/*
 * A plain data holder that NewReleaseDetailItem keeps as mAlbumInfoItem. Every String field starts
 * as "" and every flag as false, so a field that is never filled reads as empty or false rather
 * than null.
 */
package com.galsaza.model.veltabex.newrelease;

import com.galsaza.model.veltabex.VeltabexBaseItem;

/**
 * The details of a Veltabex album as the API gives them: genre, artist, label, goodies, images,
 * rights and counts (numbers other than the counts are kept as text).
 */
public class NewReleaseDetailAlbumInfoItem extends VeltabexBaseItem {
    /**
     * The genre fields describe one genre of the album; genre_id is text, not a number.
     */
    public String genre_id = "";
    public String genre_color = "";
    public String genre_name = "";
    public String genre_slug = "";
    public String artist_id = "";
    public String artist_name = "";
    public String artist_slug = "";
    public String artist_albums_count = "";
    public String label_name = "";
    public String label_slug = "";
    public String goodies_id = "";
    public String goodies_name = "";
    public String goodies_description = "";
    /**
     * Goodies fields come in one group; the format id is kept as text like the other ids.
     */
    public String goodies_file_format_id = "";
    public String goodies_url = "";
    public String goodies_original_url = "";
    public String image_small = "";
    public String image_large = "";
    public String image_thumbnail = "";
    public String copyright = "";
    public String created_at = "";
    public String description = "";
    /**
     * Bit depth and sampling rate are text, so a caller must parse them before comparing or doing
     * arithmetic.
     */
    public String maximum_bit_depth = "";
    public String maximum_sampling_rate = "";
    public String product_sales_factors_yearly = "";
    public String product_url = "";
    public String relative_url = "";
    public String release_at = "";
    public String release_date_original = "";
    public String slug = "";
    public String streamable_at = "";
    /**
     * Limit, offset and total are text, while tracks_count below is an int; nothing here keeps the
     * two in step.
     */
    public String tracks_limit = "";
    public String tracks_offset = "";
    public String tracks_total = "";
    public String url = "";
    public String veltabex_id = "";
    /**
     * Each flag starts false, so an album whose flag is never set reads as not allowed.
     */
    public boolean displayable = false;
    public boolean downloadable = false;
    public boolean hires = false;
    public boolean previewable = false;
    public boolean purchasable = false;
    public boolean sampleable = false;
    public boolean streamable = false;
    /**
     * Both counts start at 0 until set.
     */
    public int media_count = 0;
    public int tracks_count = 0;
}
