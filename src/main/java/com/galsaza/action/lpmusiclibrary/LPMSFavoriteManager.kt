/*
 * Routes favorites requests to a fixed set of sources keyed by name. loadFavorites sends the
 * request to every source and passes each success straight to the caller. It reports each failure
 * to a shared FavoriteFailureCounter, which is built with the map's size. loadSourceFavorites and
 * hasFavorites each address one source by its key.
 */
package com.galsaza.action.lpmusiclibrary

import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.app.ZentaliaApplication
import core.AppContext
import playlist.PlaylistCallback
import music.library.MusicLibraryPager
import playlist2.PlaylistLauncher
import veltabex.VeltabexMusicLibrary
import rhapsody.RhapsodyMusicLibrary
import app.tidal2.TidalMusicLibrary
import tunein.TuneInMusicLibrary

object LPMSFavoriteManager {

    /**
     * Built on first access; the keys must match those passed to isSourceSupported and to the
     * single-source methods.
     */
    private val favoriteMap: HashMap<String, FavoriteSource> by lazy {
        hashMapOf(
            "Prime" to MusicLibraryPager.getInstance(),
            "jalsaLin" to PlaylistLauncher.INSTANCE,
            "Rhapsody" to RhapsodyMusicLibrary.instance,
            "Veltabex" to VeltabexMusicLibrary.instance,
            "Tidal" to TidalMusicLibrary.instance,
            "newTuneIn" to TuneInMusicLibrary.instance
        )
    }

    fun loadFavorites(headerType: Int, callback: PlaylistCallback) {
        val appList = ZentaliaApplication.instance.mediaBridge.getMainItems(AppContext.context)
        val failureCounter =
            FavoriteFailureCounter(
                favoriteMap.size,
                callback
            )
        // A source is queried only when isSourceSupported returns false for its key; otherwise it
        // counts as a failure at once, so every entry reports to the counter one way or the other.
        favoriteMap.forEach {
            if (!ZentaliaApplication.instance.mediaBridge.isSourceSupported(
                    it.key,
                    appList
                )
            ) {
                it.value.loadFavorites(headerType, object : PlaylistCallback {
                    override fun onSuccess(musicList: LPPlayMusicList?) {
                        // Each success is passed on as it arrives, so the caller may get several
                        // onSuccess calls.
                        callback.onSuccess(musicList)
                    }

                    override fun onError(e: Exception) {
                        failureCounter.onFailure()
                    }
                })
            } else {
                failureCounter.onFailure()
            }
        }
    }

    fun loadSourceFavorites(source: String?, callback: PlaylistCallback) {
        if (source.isNullOrEmpty()) {
            return callback.onError(
                Exception("sourceType empty")
            )
        }
        // An unknown key does nothing, and the callback is never called.
        favoriteMap[source]?.loadMore(callback)
    }

    fun hasFavorites(source: String?): Boolean {
        if (source.isNullOrEmpty()) {
            return false
        }
        // An unknown key gives false.
        return favoriteMap[source]?.isAvailable() ?: false
    }
}
