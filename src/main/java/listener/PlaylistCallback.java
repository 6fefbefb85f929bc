package listener;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

/**
 * The play list, once its first items are ready to play.
 */
public interface PlaylistCallback {
    void onPlaylistReady(LPPlayMusicList playlist);
}
