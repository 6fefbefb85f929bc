/*
 * Keeps search providers by source name; searchAll sends one request to each provider, while
 * search asks one named provider for a further page.
 */
package com.galsaza.action.unifiedsearch

import callback.LoadCallback
import com.galsaza.action.unifiedsearch.source.jalsalin.JalsaLinSearchManager
import com.galsaza.action.unifiedsearch.source.localmusic.LocalMusicSearchManager
import com.galsaza.action.unifiedsearch.source.veltabex.VeltabexSearchManager
import app.music2.PlayConstants
import app.search2.TorrariaSearchManager
import app.search.SearchRequest

object UnifiedSearchManager {
    val searchMap: HashMap<String, SearchSource> by lazy {
        hashMapOf(
            "Veltabex" to VeltabexSearchManager.getInstance(),
            "jalsaLin" to JalsaLinSearchManager.instance,
            "Rhapsody" to TorrariaSearchManager.instance,
            PlayConstants.REMOTE_LOCAL_TAG to LocalMusicSearchManager.getInstance()
        ).apply {
            // The local-music entry is removed at once, so neither method reaches it.
            this.remove(PlayConstants.REMOTE_LOCAL_TAG)
        }
    }

    fun search(sourceType: String?, startIndex: Int, callback: LoadCallback) {
        if (sourceType.isNullOrEmpty()) {
            return callback.onError(
                Throwable("sourceType empty"),
                ""
            )
        }
        // An unknown key does nothing, and the callback is never called.
        searchMap[sourceType]?.loadMore(startIndex, callback)
    }

    fun searchAll(searchItem: SearchRequest, callback: LoadCallback) {
        searchMap.forEach {
            // All providers share one callback, so it may receive a result or an error from each
            // of them.
            it.value.search(searchItem, callback)
        }
    }

}
