/*
 * Holds a post that can reference albums, stations, playlists, tracks and nested posts.
 * covert2PlayItem wraps it using its own id and image. getSearchUrl derives a tracks URL from the
 * first album or playlist.
 */
package com.galsaza.model.rhapsody;

import app.rhapsody.RhapsodyApiUrls;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem;

import java.util.List;

import app.locale2.JsonUtils;

public class Posts {

    public String id;
    public String name;
    public String type;
    public long date;
    public String image;
    public List<Posts> related;
    public List<Content> content;
    public String author;
    public String primaryMedia;
    public List<Album> albums;
    public List<Station> stations;
    public List<Playlists> playlists;
    public List<Tracks> tracks;
    public List<Posts> posts;

    public com.zentalia.lpmdpkit.bean.LPPlayItem covert2PlayItem() {
        TorrariaPlayItem item = new TorrariaPlayItem();
        item.setTrackName(name);
        item.setTrackId(id);
        item.setStepType(2);
        item.setTrackImage(image);
        item.setItemRealName("Posts");

        item.setRealItemJson(JsonUtils.toJson5(this));
        return item;
    }

    /**
     * Type "ALBUM", in any case, uses the first album's id. Any other type, including null, uses
     * the first playlist's id. Both paths pass the same fixed second argument. The result is ""
     * when the chosen list is null, empty or starts with null. For example, type "album" with an
     * empty albums list gives "" even if playlists has entries.
     */
    public String getSearchUrl(){
        if("ALBUM".equalsIgnoreCase(type)){
            if(albums!=null && !albums.isEmpty() && albums.get(0)!=null){
                return String.format(RhapsodyApiUrls.getAlbumTracksUrl(),albums.get(0).id,"ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
            }
        }else {
            if(playlists!=null&&!playlists.isEmpty() && playlists.get(0)!=null){
                return String.format(RhapsodyApiUrls.getPlaylistTracksUrl(),playlists.get(0).id,"ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
            }

        }

        return "";
    }
}
