/*
 * Keeps a source label, set to "local" at construction and changeable through setSource, beside a
 * volatile album list.
 */
package com.galsaza.utils;

import com.galsaza.model.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumListHolder {

    private String source = "local";
    private volatile List<AlbumInfo> albums = new ArrayList<>();
    public AlbumListHolder() {
        setSource("local");
    }

    public void setSource(String source) {
        this.source = source;
    }
}
