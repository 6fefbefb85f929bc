/*
 * Converts a podcast search result into an LPiHeartPlayItem carrying id, name, artist and image.
 */
package app.iheart.items;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.locale2.JsonUtils;

public class SearchPodcastItem {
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
        // No track URL is set, because this class builds none. Anything beyond the copied fields
        // is reachable only through the serialized copy.
        item.setItemRealName("SearchPodcastItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
