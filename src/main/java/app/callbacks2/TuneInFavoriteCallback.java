/*
 * Hands back a TuneIn favorites result, or the exception on failure.
 */
package app.callbacks2;

import com.zentalia.linkplaytuneinsdk.bean.TuneInFavoriteResult;

public interface TuneInFavoriteCallback {
    void onResult(TuneInFavoriteResult result);
    void onFailure(Exception e);
}
