/*
 * Static helpers that each build a new LastPlayedStore and forward one call to it (save, delete,
 * count playable, fetch the oldest entry), plus a URL host:port rewriter; only saveAlbum holds the
 * class lock.
 */
package com.galsaza.utils;

import com.galsaza.action.LastPlayedStore;
import com.galsaza.model.AlbumInfo;

public class AlbumActions {

    public synchronized static void saveAlbum(AlbumInfo album) {
        LastPlayedStore store = new LastPlayedStore();
        store.saveLastPlayed(album);
    }

    public static void queueAlbum(AlbumInfo album) {
        LastPlayedStore store = new LastPlayedStore();
        store.deleteLastPlayed(album);
    }

    public static String replaceUrlHostPort(String srcAddress, String url) {
        if (url == null || !url.startsWith("http://"))
            return url;
        url = url.replaceAll("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}:\\d+", srcAddress + ":" + Ports.port);
        return url.replaceAll("##:\\d+", srcAddress + ":" + Ports.port);
    }

    public static int getAlbumCount() {
        LastPlayedStore store = new LastPlayedStore();
        return store.countPlayable();
    }

    public static AlbumInfo getCurrentAlbum() {
        LastPlayedStore store = new LastPlayedStore();
        return store.getOldestLastPlayed();
    }
}
