/*
 * Receives either the loaded play music lists or the exception that prevented loading.
 */
package callback2;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

public interface PlayListCallback{
    void onResult(List<LPPlayMusicList> list);
    void onError(Exception e);
}
