/*
 * Holds an album record and converts it into a TorrariaPlayItem. covert2PlayItem sets item type 2,
 * which is the albums slot in TorrariaFavoriteResult, and builds the image URL from id. It
 * attaches the object's JSON.
 */
package com.galsaza.model.rhapsody;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import java.util.List;

import app.locale2.JsonUtils;

public class Album {

	public String id;
	public String name;
    public String discCount;
    public long released;
    public String label;
    public Artist artist = null;
    public Type type = null;
    public Tags tags = null;
    public Images images = null;
    public List<Tracks> tracks;

    public LPPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName(name);
        // String.valueOf turns a null id into the text "null" instead of throwing. The image URL
        // below does the same.
        item.setTrackId(String.valueOf(id));
        if (artist != null) {
            item.setTrackArtist(artist.name);
            item.setArtistId(artist.id);
        }
        item.setStepType(2);
        item.setItemType(2);

        item.setTrackImage(String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", id));
        item.setItemRealName("Album");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
