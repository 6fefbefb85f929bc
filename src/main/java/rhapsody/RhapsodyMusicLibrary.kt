package rhapsody

import app.rhapsody.FavoriteResultCallback
import app.rhapsody.RhapsodyApi
import com.galsaza.action.lpmusiclibrary.FavoriteSource
import playlist.PlaylistCallback

/**
 * The service's favorites by head type, as RhapsodyApi.getMyMusic loads them: 1 playlists,
 * 2 albums, 3 artists, 4 stations, 5 tracks. Each list comes in one page of 999, as the other
 * library calls ask.
 */
class RhapsodyMusicLibrary : FavoriteSource() {

    override fun loadFavorites(headerType: Int, callback: PlaylistCallback) {
        if (headerType !in arrayOf(1, 2, 3, 4, 5)) {
            callback.onError(Exception("error type"))
            return
        }
        RhapsodyApi.getMyMusic(999, 0, FavoriteResultCallback { result ->
            val list = result?.getResultByType(headerType)
            if (list != null) callback.onSuccess(list) else callback.onError(Exception("error result"))
        }, headerType)
    }

    override fun isAvailable(): Boolean {
        return false
    }

    companion object {
        val instance: RhapsodyMusicLibrary = RhapsodyMusicLibrary()
    }
}
