package listener;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

/**
 * The result of a TIDAL search of one kind, or the error.
 */
public interface TidalSearchListener {
    void onSuccess(LPPlayMusicList list);

    void onFailed(Exception e);
}
