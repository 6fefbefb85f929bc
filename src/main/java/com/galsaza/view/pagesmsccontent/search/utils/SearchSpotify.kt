/*
 * Exposes Spotify search as a Flowable of SearchItem pages that subscribes on the IO scheduler and
 * delivers on the main thread. loadMore forwards each page from requestTracks to the emitter and
 * completes once index reaches the reported track total. requestTracks as written sends nothing,
 * so such a Flowable emits nothing. emitResults builds items under the "Spotify" tag for an
 * emitter supplied by the caller.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SearchSpotify : SearchParams() {
    fun search(startIndex: Int): Flowable<List<SearchItem>> {
        // index is set before the Flowable is created, so the request starts from the caller's
        // offset.
        index = startIndex
        return Flowable.create<List<SearchItem>>({
            loadMore(it)
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadMore(emitter: FlowableEmitter<List<SearchItem>>) {
        requestTracks(
            {
                val searchItems = buildSearchItems("Spotify", searchType, it)
                emitter.onNext(searchItems)
                // A missing header or total counts as 0, so in that case any page completes the
                // stream.
                val totalSize = it.header?.totalTracks?.toInt() ?: 0
                if (index >= totalSize) {
                    emitter.onComplete()
                }
            },
            {
                emitter.onError(it)
            }
        )
    }

    private fun requestTracks(
        success: (searchResult: LPPlayMusicList) -> Unit,
        fail: (e: Exception) -> Unit = {}
    ) {
        // Sends no request; neither callback is invoked.
    }

    private fun emitResultList(result: LPPlayMusicList?, emitter: FlowableEmitter<List<SearchItem>>) {
        if (emitter.isCancelled) {
            return
        }
        val searchItems = buildSearchItems("Spotify", searchType, result)
        emitSearchResults("Spotify", searchItems, emitter)
    }

    fun emitResults(list: LPPlayMusicList, emitter: FlowableEmitter<List<SearchItem>>) {
        emitResultList(list, emitter)
    }
}
