/*
 * Holds a playlist record and converts it into a TorrariaPlayItem whose image is a montage keyed
 * by id. It carries the other public fields only through the attached JSON. sortLetters is the one
 * private field, and it is reached only through its getter and setter.
 */
package com.galsaza.model.rhapsody;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import java.util.List;

import app.locale2.JsonUtils;

public class Playlists {

	public String id;
	public String name;
    public String description;
    public String primaryGenreId;
    public String numberOfFollowers;
    public String totalPlays;
    public String numberOfTracks;
    public List<Artist> sampleArtists;
    public String author;
    public String created;
    public List<Tag> tags;
    public List<Genre> genres;
    private String sortLetters;

    /**
     * Item type 1 matches the playlists slot in TorrariaFavoriteResult. The image is a 3x1 montage
     * of the playlist's album images at 500x500, keyed by id.
     */
    public LPPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName(name);
        // A null id becomes the text "null" here and in the image URL. As a result, the item never
        // has a null track id.
        item.setTrackId(String.valueOf(id));
        item.setStepType(2);
        item.setItemType(1);

        item.setTrackImage(String.format("https://api.torraria.com/imageserver/v2/playlists/%s/albums/images/500x500.jpeg?montage=3x1", id));
        item.setItemRealName("Playlists");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
