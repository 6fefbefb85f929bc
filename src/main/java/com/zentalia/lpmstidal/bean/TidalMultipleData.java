package com.zentalia.lpmstidal.bean;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.ArrayList;
import java.util.List;

import listener.PlaylistLoadCallback;

/**
 * The sections of a catalogue page (genre, mood) as they arrive: 1 playlists, 3 artists, 2 albums, 5 tracks; only the sections that the page has are asked for.
 */
public class TidalMultipleData {
    private static final int[] ORDER = {1, 3, 2, 5};
    private final LPPlayMusicList[] results = new LPPlayMusicList[ORDER.length];
    private final int total;
    private int count;

    public TidalMultipleData(int total) {
        this.total = total;
    }

    /**
     * Every call counts, a failed part (null) too. Once all parts are in, the lists that came
     * back are handed over in the page's order.
     */
    public synchronized void setResultByType(int type, LPPlayMusicList data, PlaylistLoadCallback callback) {
        count++;
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i] == type) {
                results[i] = data;
            }
        }
        if (count >= total && callback != null) {
            List<LPPlayMusicList> list = new ArrayList<>();
            for (LPPlayMusicList result : results) {
                if (result != null) {
                    list.add(result);
                }
            }
            callback.onLoaded(list);
        }
    }
}
