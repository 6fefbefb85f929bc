/*
 * Converts a station search result into an LPiHeartPlayItem whose URL is the live URL for its id.
 */
package app.iheart.items;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class SearchStationItem {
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
        // Although it uses the live URL format, this item is not flagged as radio, unlike
        // LiveRadioItem.
        item.setTrackUrl(String.format(ApiEndpoints.getLiveUrlFormat(), this.trackId));
        item.setItemRealName("SearchStationItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
