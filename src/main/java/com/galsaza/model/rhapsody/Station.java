package com.galsaza.model.rhapsody;

import app.rhapsody.RhapsodyApiUrls;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import app.locale2.JsonUtils;

public class Station {

	public String id = "";
	public String name = "";
    public String type = "";
    public String artists = "";
    public String summary = "";
    public String description = "";
    public Images images;

    /**
     * Unlike the other Torraria models, this one uses step type 1 and sets a track URL built from
     * id. Item type 4 matches the stations slot, and the image is set only when images is
     * non-null.
     */
    public com.zentalia.lpmdpkit.bean.LPPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName(name);
        item.setTrackId(String.valueOf(id));
        item.setTrackArtist(artists);
        if(null!=images)
            item.setTrackImage(images.large);
        item.setStepType(1);
        item.setItemType(4);
        item.setTrackUrl(String.format(RhapsodyApiUrls.getStationTracksUrl(),id));
        item.setItemRealName("Station");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
