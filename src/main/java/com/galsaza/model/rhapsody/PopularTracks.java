/*
 * Builds a TorrariaPlayItem with the fixed title "Popular Tracks" and no id or image. tag reaches
 * the item only through the attached JSON.
 */
package com.galsaza.model.rhapsody;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import app.locale2.JsonUtils;

public class PopularTracks {
    public Tag tag;

    public com.zentalia.lpmdpkit.bean.LPPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName("Popular Tracks");
        item.setStepType(2);
        item.setItemRealName("PopularTracks");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
