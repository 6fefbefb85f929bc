package com.zentalia.lpmstidal.bean;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.ArrayList;
import java.util.List;

import listener.PlaylistLoadCallback;

/**
 * The parts of an artist page as they arrive: 0 the biography, 5 top tracks, 2 albums, 8 EPs and singles, 3 related artists.
 */
public class TidalArtistDetailResult {
    private static final int[] ORDER = {0, 5, 2, 8, 3};
    private final LPPlayMusicList[] results = new LPPlayMusicList[ORDER.length];
    private final int total;
    private int count;

    public TidalArtistDetailResult() {
        this.total = ORDER.length;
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
