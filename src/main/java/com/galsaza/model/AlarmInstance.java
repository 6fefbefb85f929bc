package com.galsaza.model;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import java.util.List;

/**
 * Alarm extras of a source queue: the source item and its tracks.
 */
public class AlarmInstance {
    public SourceItemBase source;
    public List<AlbumInfo> items;

    public AlarmInstance(SourceItemBase source, List<AlbumInfo> items) {
        this.source = source;
        this.items = items;
    }
}
