/*
 * Album model from an artist's album listing that keeps every value as a string or flag, much as
 * the service sends it. coverReleaseItem copies one of these into a VeltabexNewReleasesItem,
 * parsing counts and ids into numbers and passing text fields through unchanged. getImageUrl and
 * getReleasedAt give the large cover URL and the release time as a long. coverReleaseItem reads
 * only its argument, not this object, so any instance can convert any album.
 */
package com.galsaza.model.veltabex.artist;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;


public class ArtistAlbumTracks extends VeltabexBaseItem {
    public String id = "";
    public String genre_id = "";
    public String genre_slug = "";
    public String genre_color = "";
    public String genre_name = "";
    public List<Integer> pathList = new ArrayList<>();
    public String tracks_count = "";
    public String released_at = "";
    public String release_date_original = "";
    public String duration = "";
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
    public String artist_picture = "";
    public String artist_image = "";
    public String artist_slug = "";
    public String artist_albums_count = "";
    public String artist_name = "";
    public String veltabex_id = "";
    public String popularity = "";
    public boolean purchasable = false;
    public boolean streamable = false;
    public boolean previewable = false;
    public boolean sampleable = false;
    public boolean downloadable = false;
    public boolean displayable = false;
    public String purchasable_at = "";
    public String streamable_at = "";
    public String maximum_sampling_rate = "";
    public String maximum_bit_depth = "";
    public boolean hires = false;

    /**
     * Empty numeric fields become 0 rather than failing, but a non-empty value that is not a whole
     * number makes Integer.parseInt or Long.parseLong throw NumberFormatException out of this
     * method. The title comes from the AlbumInfo base class.
     */
    public VeltabexNewReleasesItem coverReleaseItem(ArtistAlbumTracks item) {
        VeltabexNewReleasesItem releaseItem = new VeltabexNewReleasesItem();
        releaseItem.title = item.title;
        // When StringUtils.isEmpty reports the text empty, "0" is parsed instead, so tracks_count
        // "12" gives 12 and "" gives 0.
        releaseItem.tracks_count = Integer.parseInt(!StringUtils.isEmpty(item.tracks_count) ? item.tracks_count : "0");
        releaseItem.image_large = item.image_large;
        releaseItem.media_count = Integer.parseInt(!StringUtils.isEmpty(item.media_count) ? item.media_count : "0");
        releaseItem.duration = Integer.parseInt(!StringUtils.isEmpty(item.duration) ? item.duration : "0");
        // This id is parsed as a long, unlike the int fields around it.
        releaseItem.veltabex_id = Long.parseLong(!StringUtils.isEmpty(item.veltabex_id) ? item.veltabex_id : "0");
        releaseItem.maximum_sampling_rate = item.maximum_sampling_rate;
        releaseItem.maximum_bit_depth = item.maximum_bit_depth;
        // Popularity stays text; an empty value is stored as "".
        releaseItem.popularity = StringUtils.isEmpty(item.popularity) ? "" : item.popularity;
        releaseItem.streamable_at = item.streamable_at;

        // The string id and the parsed veltabex_id are both copied, so the release item holds both
        // forms.
        releaseItem.id = item.id;
        releaseItem.artist_name = item.artist_name;
        releaseItem.artist_id = item.artist_id;
        releaseItem.artist_albums_count = Integer.parseInt(!StringUtils.isEmpty(item.artist_albums_count) ? item.artist_albums_count : "0");
        releaseItem.artist_slug = item.artist_slug;
        releaseItem.label_name = item.label_name;
        releaseItem.label_id = Integer.parseInt(!StringUtils.isEmpty(item.label_id) ? item.label_id : "0");
        releaseItem.label_albums_count = Integer.parseInt(!StringUtils.isEmpty(item.label_albums_count) ? item.label_albums_count : "0");
        releaseItem.label_supplier_id = Integer.parseInt(!StringUtils.isEmpty(item.label_supplier_id) ? item.label_supplier_id : "0");
        releaseItem.label_slug = item.label_slug;
        releaseItem.released_at = item.released_at;
        releaseItem.release_date_original = item.release_date_original;
        releaseItem.genre_name = item.genre_name;
        releaseItem.genre_id = Integer.parseInt(!StringUtils.isEmpty(item.genre_id) ? item.genre_id:"0");
        releaseItem.genre_color = item.genre_color;
        releaseItem.genre_slug = item.genre_slug;
        releaseItem.hires = item.hires;
        return releaseItem;
    }

    @Override
    public String getImageUrl() {
        // Returns the raw field, which is "" unless it was set.
        return image_large;
    }

    public long getReleasedAt() {
        // Non-numeric or empty text gives 0, as in the playlist update time.
        if (StringUtils.isNumeric(released_at)) {
            return Long.parseLong(released_at);
        }
        return 0;
    }
}
