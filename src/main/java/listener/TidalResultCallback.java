package listener;

import com.zentalia.lpmstidal.bean.TidalFavoriteResult;

/**
 * The user's TIDAL collection, once every requested kind has come back.
 */
public interface TidalResultCallback {
    void onSuccess(TidalFavoriteResult result);
}
