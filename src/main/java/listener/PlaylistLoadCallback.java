package listener;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

/**
 * The lists that a load gave, or the error.
 */
public interface PlaylistLoadCallback {
    void onLoaded(List<LPPlayMusicList> lists);

    void onError(Exception e);
}
