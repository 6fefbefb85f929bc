/*
 * Loads one head type of favorites through TuneInManager.getFavorites and hands that type's list
 * to a PlaylistCallback. A type outside 3, 4, 7 and 8 fails at once through onError, before any
 * request is made. Otherwise the result's list for the type is chosen, and a failed request, a
 * null result or a null list each end in callback.onError.
 */
package tunein

import app.callbacks2.TuneInFavoriteCallback
import com.galsaza.action.lpmusiclibrary.FavoriteSource
import com.zentalia.linkplaytuneinsdk.TuneInManager
import com.zentalia.linkplaytuneinsdk.bean.TuneInFavoriteResult
import playlist.PlaylistCallback

/**
 * The radio service's favorites by head type, as TuneInManager.getFavorites sorts them:
 * 3 artists, 4 stations, 7 shows, 8 episodes. The favorites come in one page.
 */
class TuneInMusicLibrary : FavoriteSource() {

    override fun loadFavorites(headerType: Int, callback: PlaylistCallback) {
        if (headerType !in arrayOf(3, 4, 7, 8)) {
            callback.onError(Exception("error type"))
            return
        }
        TuneInManager.getInstance().getFavorites(object : TuneInFavoriteCallback {
            override fun onResult(result: TuneInFavoriteResult?) {
                val list = when (headerType) {
                    3 -> result?.artists
                    4 -> result?.stations
                    7 -> result?.shows
                    else -> result?.episodes
                }
                // onFailure here is the anonymous callback's own method, so a missing list reports
                // "error result" by the same path as a failed request.
                if (list != null) callback.onSuccess(list) else onFailure(Exception("error result"))
            }

            override fun onFailure(e: Exception) {
                callback.onError(e)
            }
        })
    }

    override fun isAvailable(): Boolean {
        return false
    }

    companion object {
        val instance: TuneInMusicLibrary = TuneInMusicLibrary()
    }
}
