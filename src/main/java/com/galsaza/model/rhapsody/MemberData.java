/*
 * Wraps the name into a TorrariaPlayItem with step type 2, no id, no image and no item type, and
 * attaches this object's JSON.
 */
package com.galsaza.model.rhapsody;

import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import app.locale2.JsonUtils;

public class MemberData {
	public String name="";
	public int showType;

    public TorrariaPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName(name);
        item.setStepType(2);
        item.setItemRealName("MemberData");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }

}
