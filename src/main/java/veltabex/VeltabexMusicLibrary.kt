package veltabex

import app.veltabex.VeltabexApi
import com.galsaza.action.lpmusiclibrary.FavoriteSource
import playlist.PlaylistCallback

/**
 * The service's favorites by head type, as VeltabexApi.fetchFavorites loads them: 2 albums, 3 artists,
 * 5 tracks. Each list comes in one page.
 */
class VeltabexMusicLibrary : FavoriteSource() {

    override fun loadFavorites(headerType: Int, callback: PlaylistCallback) {
        if (headerType !in arrayOf(3, 2, 5)) {
            callback.onError(Exception("error type"))
            return
        }
        VeltabexApi.fetchFavorites { result ->
            val list = result?.getResultByType(headerType)
            if (list != null) callback.onSuccess(list) else callback.onError(Exception("error result"))
        }
    }

    override fun isAvailable(): Boolean {
        return false
    }

    companion object {
        val instance: VeltabexMusicLibrary = VeltabexMusicLibrary()
    }
}
