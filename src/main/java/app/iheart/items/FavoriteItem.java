/*
 * Describes a favorited station and maps it two ways: to a station id for the playing check
 * inherited from StationPlayItem, and to an LPiHeartPlayItem. stationType picks the branch. A
 * value containing LR is treated as live and uses liveId, while one containing CR takes its id
 * from the field that typeFilter names. getStationId upper-cases both strings before matching,
 * while toPlayItem matches stationType exactly as stored.
 */
package app.iheart.items;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;

import app.parser.ApiEndpoints;
import app.locale2.JsonUtils;

public class FavoriteItem extends StationPlayItem {
    public String liveId = "";
    public String trackName = "";
    public String stationType = "";
    public String typeFilter = "";
    public String artistId = "";
    public String trackId = "";
    public String albumName = "";
    public String moodId = "";
    public String imageUrl = "";
    public String artistName = "";
    public boolean isRadio = false;

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    protected String getStationId() {
        // The match ignores case: stationType "cr" with typeFilter "track" returns trackId. A CR
        // entry with a MOOD or other filter, and any other stationType, returns null, which
        // isPlaying reports as not playing. A null stationType or typeFilter would throw here.
        if (stationType.toUpperCase().contains("LR")) {
            return liveId;
        } else if (stationType.toUpperCase().contains("CR")) {
            if (typeFilter.toUpperCase().contains("ARTIST")) {
                return artistId;
            } else if (typeFilter.toUpperCase().contains("TRACK")) {
                return trackId;
            }
        }
        return null;
    }

    public LPPlayItem toPlayItem() {
        LPiHeartPlayItem item = new LPiHeartPlayItem();
        item.setTrackName(this.trackName);
        item.setTrackArtist(this.artistName);
        item.setTrackImage(this.imageUrl);
        // An empty stationType skips both branches, leaving the track id and URL unset.
        if (!TextUtils.isEmpty(this.stationType)) {
            // This match is case-sensitive: a stationType of "lr" reaches the live branch of
            // getStationId but neither branch here.
            if (this.stationType.contains("LR")) {
                item.setTrackId(this.liveId);
                item.setTrackUrl(String.format(ApiEndpoints.getLiveUrlFormat(), this.liveId));
            } else if (this.stationType.contains("CR")) {
                item.setRadio(true);
                // In the CR branch the URL is always formed from artistId, whichever field
                // typeFilter picks as the track id below.
                item.setTrackUrl(String.format(ApiEndpoints.getStationUrlFormat(), this.artistId));
                // A MOOD filter uses moodId as the track id. With no matching filter the track id
                // stays unset even though the URL was already set.
                if (this.typeFilter.toUpperCase().contains("ARTIST")) {
                    item.setTrackId(this.artistId);
                } else if (this.typeFilter.toUpperCase().contains("TRACK")) {
                    item.setTrackId(this.trackId);
                } else if (this.typeFilter.toUpperCase().contains("MOOD")) {
                    item.setTrackId(this.moodId);
                }
            }
        }
        item.setItemRealName("FavoriteItem");
        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
