/*
 * Represents a recently played station and maps it two ways: to a station id for the inherited
 * playing check, and to an LPiHeartPlayItem. The two paths read different fields. getStationId
 * chooses by typeKey, ignoring case, while toPlayItem chooses by filterKey, matching case exactly.
 */
package app.iheart.items;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

/**
 * Description : 最近播放电台
 */
public class RecentItem extends StationPlayItem {
    public String liveId = "";
    public String trackName = "";
    public String typeKey = "";
    public String stationId = "";
    public String filterKey = "";
    public String imageUrl = "";
    public String trackArtist = "";
    public String extraId = "";
    public boolean isRadio = false;


    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    protected String getStationId() {
        // Because of the upper-casing, a typeKey of "live" returns liveId. Any other key,
        // including an empty one, returns stationId.
        if (typeKey.toUpperCase().contains("LIVE")) {
            return liveId;
        } else {
            return stationId;
        }
    }

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackArtist(this.trackArtist);
        item.setTrackImage(this.imageUrl);
        // An empty filterKey, or one containing neither LR nor CR, leaves the track id and URL
        // unset. extraId and isRadio are not read here.
        if (!TextUtils.isEmpty(this.filterKey)) {
            // LR produces a live URL from liveId without the radio flag, while CR below flags the
            // item as radio and builds a station URL from stationId.
            if (this.filterKey.contains("LR")) {
                item.setTrackId(this.liveId);
                item.setTrackUrl(String.format(ApiEndpoints.getLiveUrlFormat(), this.liveId));
            } else if (this.filterKey.contains("CR")) {
                item.setRadio(true);
                item.setTrackId(this.stationId);
                item.setTrackUrl(String.format(ApiEndpoints.getStationUrlFormat(), this.stationId));
            }
        }
        item.setItemRealName("RecentItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
