/*
 * Maps an entry with a type key to an LPiHeartPlayItem, copying name, artist, id and image.
 * typeKey decides the URL: a key containing ARTIST gets a station URL, and one containing LIVE
 * gets a live URL and is flagged as radio.
 */
package app.iheart.items;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import java.util.Map;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class ForYouItem {
    public String trackId = "";
    public String trackName = "";
    public String trackArtist = "";

    public String typeKey = "";
    public String subtitle = "";
    public String imageUrl = "";
    /**
     * Unlike the string fields, params defaults to null, and this class never reads it.
     */
    public Map<String, String> params = null;
    public String description = "";
    public String category = "";


    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackArtist(this.trackArtist);
        item.setTrackId(this.trackId);
        item.setTrackImage(this.imageUrl);
        // An empty typeKey, or one matching neither word, leaves the URL unset.
        if (!TextUtils.isEmpty(this.typeKey)) {
            // The key is upper-cased first, so "artist" matches. ARTIST is tested before LIVE, so
            // a key containing both gets the station URL and no radio flag.
            if (this.typeKey.toUpperCase().contains("ARTIST")) {
                item.setTrackUrl(String.format(ApiEndpoints.getStationUrlFormat(), this.trackId));
            } else if (this.typeKey.toUpperCase().contains("LIVE")) {
                item.setRadio(true);
                item.setTrackUrl(String.format(ApiEndpoints.getLiveUrlFormat(), this.trackId));
            }
        }
        item.setItemRealName("ForYouItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
