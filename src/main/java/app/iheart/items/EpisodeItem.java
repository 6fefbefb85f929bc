/*
 * Turns an episode record into an LPiHeartPlayItem by copying name, artist, artist id and track
 * id, and deriving the episode URL from the track id.
 */
package app.iheart.items;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class EpisodeItem {
    public String trackId = "";
    public String artistId = "";
    public String trackArtist = "";
    public String trackName = "";
    public String extraId = "";
    public int index = 0;
    public String description = "";

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackArtist(this.trackArtist);
        item.setArtistId(this.artistId);
        item.setTrackId(this.trackId);
        // Only trackId feeds the episode URL. extraId, index and description reach the play item
        // solely through the serialized copy below.
        item.setTrackUrl(String.format(ApiEndpoints.getEpisodeUrlFormat(), this.trackId));
        item.setItemRealName("Episode");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
