/*
 * Converts a custom radio entry into an LPiHeartPlayItem, copying name, artist and id and building
 * a station URL from the id.
 */
package app.iheart.items;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class CustomRadioItem {
    public String trackId = "";
    public String trackName = "";
    public String extraId = "";
    public String extraName = "";
    public String extraImage = "";
    public String trackArtist = "";

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackArtist(this.trackArtist);
        item.setTrackId(this.trackId);
        // Only trackId goes into the station URL. extraId, extraName and extraImage are not copied
        // onto the play item.
        item.setTrackUrl(String.format(ApiEndpoints.getStationUrlFormat(), this.trackId));
        item.setItemRealName("CustomRadio");
        // The item itself is serialized and attached, so fields not copied above stay available on
        // the play item.
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
