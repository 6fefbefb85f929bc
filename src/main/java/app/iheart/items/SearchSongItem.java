/*
 * Converts a song search result into an LPiHeartPlayItem, including the artist id, with a song URL
 * built from the track id.
 */
package app.iheart.items;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class SearchSongItem {
    public String artistId = "";
    public String trackId = "";
    public String trackName = "";
    public String artistName = "";
    public String imageUrl = "";

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackId(this.trackId);
        item.setTrackArtist(this.artistName);
        item.setTrackImage(this.imageUrl);
        item.setArtistId(this.artistId);
        // The song URL uses trackId only; artistId is copied separately and plays no part in the
        // URL.
        item.setTrackUrl(String.format(ApiEndpoints.getSongUrlFormat(), this.trackId));
        item.setItemRealName("SearchSongItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
