package com.galsaza.model.rhapsody;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import app.locale2.JsonUtils;

public class Artist {

	public String id;
	public String name;
    public Genre genre;

    /**
     * Item type 3 matches the artists slot in TorrariaFavoriteResult. A null id becomes "null" in
     * both the track id and the image URL.
     */
    public com.zentalia.lpmdpkit.bean.LPPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName(name);
        item.setTrackId(String.valueOf(id));
        item.setItemType(3);
        item.setStepType(2);
        item.setTrackImage(String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", id));
        item.setItemRealName("Artist");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
