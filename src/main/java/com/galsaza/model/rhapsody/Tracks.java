/*
 * Holds a track record and converts it into a TorrariaPlayItem. Artist fields are copied only when
 * artist is non-null. The image URL, album name and album id are copied only when album is
 * non-null, so a track without an album has no image. Unlike Album, it sets no item type.
 */
package com.galsaza.model.rhapsody;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import app.locale2.JsonUtils;

public class Tracks {

    public String id;
    public String name;
    public String disc;
    public Artist artist;
    public Album album;
    public Genre genre;
    public String sample;
    public int duration;


    public com.zentalia.lpmdpkit.bean.LPPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName(name);
        item.setTrackId(String.valueOf(id));
        if (artist != null) {
            item.setTrackArtist(artist.name);
            item.setArtistId(artist.id);
        }
        if (album != null) {
            item.setTrackImage(String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id));
            item.setAlbumName(album.name);
            item.setAlbumId(album.id);
        }
        item.setStepType(2);
        item.setItemRealName("Tracks");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }
}
