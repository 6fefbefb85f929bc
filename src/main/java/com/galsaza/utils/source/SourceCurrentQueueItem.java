package com.galsaza.utils.source;

import com.galsaza.model.AlbumInfo;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import java.util.List;

/**
 * The queue that a device is playing: its source fields and its tracks.
 */
public class SourceCurrentQueueItem extends SourceItemBase {
    public List<AlbumInfo> tracksList;
}
