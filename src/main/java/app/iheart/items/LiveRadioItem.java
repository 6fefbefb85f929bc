/*
 * Converts a live radio entry into an LPiHeartPlayItem that is always flagged as radio and points
 * at the live URL built from trackId.
 */
package app.iheart.items;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class LiveRadioItem {
    public String trackId = "";
    public String trackName = "";
    public String subtitle = "";
    public String description = "";
    public String imageUrl = "";

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackId(this.trackId);
        item.setTrackImage(this.imageUrl);
        item.setRadio(true);
        // subtitle and description are not copied onto the play item; they survive only in the
        // serialized JSON.
        item.setTrackUrl(String.format(ApiEndpoints.getLiveUrlFormat(), this.trackId));
        item.setItemRealName("LiveRadio");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
