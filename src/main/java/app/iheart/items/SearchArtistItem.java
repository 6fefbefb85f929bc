/*
 * Converts an artist search result into an LPiHeartPlayItem.
 */
package app.iheart.items;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class SearchArtistItem {
    public String trackId = "";
    public String trackName = "";
    public String imageUrl = "";

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackId(this.trackId);
        item.setTrackImage(this.imageUrl);
        // An artist result plays as a station: the station URL format is filled with the artist's
        // trackId, and the radio flag stays unset.
        item.setTrackUrl(String.format(ApiEndpoints.getStationUrlFormat(), this.trackId));
        item.setItemRealName("SearchArtistItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
