/*
 * Delivers a fetched list of playable music lists, or the failure.
 */
package app.callbacks2;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

public interface MusicListCallback {
    void onResult(List<LPPlayMusicList> list);
    void onError(Exception e);
}
