/*
 * Converts a station entry, such as those listed in a StationSection, into an LPiHeartPlayItem,
 * picking a live or featured URL by typeKey.
 */
package app.iheart.items;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class IHeartStation {
    public String description = "";
    public String genre = "";
    public String trackName = "";
    public String typeKey = "";
    public String imageUrl = "";
    public String trackId = "";

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackId(this.trackId);
        item.setTrackImage(this.imageUrl);
        // An empty typeKey leaves the URL unset; the radio flag is not set anywhere in this
        // method.
        if (!TextUtils.isEmpty(this.typeKey)) {
            // typeKey is lower-cased before matching, and live is tested before featured. A key
            // matching neither word leaves the URL unset.
            if (this.typeKey.toLowerCase().contains("live")) {
                item.setTrackUrl(String.format(ApiEndpoints.getLiveUrlFormat(), this.trackId));
            } else if (this.typeKey.toLowerCase().contains("featured")) {
                item.setTrackUrl(String.format(ApiEndpoints.getFeaturedUrlFormat(), this.trackId));
            }
        }
        // The tag written here is "JalsaLinStation", not the class name.
        item.setItemRealName("JalsaLinStation");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
