/*
 * Hands back a TuneIn genre search result, or the exception on failure.
 */
package app.callbacks2;

import com.zentalia.linkplaytuneinsdk.bean.TuneInGenreSearchResult;

public interface TuneInGenreSearchCallback {
    void onResult(TuneInGenreSearchResult result);
    void onFailure(Exception e);
}
