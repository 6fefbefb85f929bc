/*
 * Searches the Tidal catalog by searchKey and searchType in pages of 50 and emits the results as
 * SearchItem lists. searchTidal is the one-shot path: it resolves the user id, emits a cached
 * result when one exists, and otherwise fetches the first page from index 0. search and loadMore
 * form the paging path, which completes once index reaches the reported track total. Both paths go
 * through requestSearch, which caches the first page per user and keywords, appends later pages to
 * that entry and advances the shared index by each page's size.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmstidal.TidalManager
import com.galsaza.action.unifiedsearch.model.UnifiedSearchResult
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.login.PlayListBuilder
import listener.TidalSearchListener
import logging.AppLogger

object SearchTidal : SearchParams() {
    /**
     * The TidalManager instance is fetched on first use only.
     */
    private val lazyTidalManager: TidalManager by lazy { TidalManager.getInstance() }
    /**
     * The outer key is the user id and the inner key the keywords; each value stores results per
     * search type.
     */
    private val resultCache = mutableMapOf<String, MutableMap<String, UnifiedSearchResult>>()

    fun cacheResults(keywords: String?, list: LPPlayMusicList?) {
        cacheSearchResult(keywords, list)
    }

    private var currentUserId: String = ""

    private fun cacheSearchResult(keywords: String?, searchResult: LPPlayMusicList?) {
        if (keywords.isNullOrEmpty()) return
        getCachedResult(keywords)
            .run {
                val cachedResult = this ?: UnifiedSearchResult()
                // Only the slot for the current searchType is replaced; other types in a reused
                // entry stay as cached.
                cachedResult.setResultWithType(searchType, searchResult)
                // The new single-entry map drops any other keywords cached for this user.
                resultCache[currentUserId] = mutableMapOf(keywords to cachedResult)
            }
    }

    private fun tidalManager() = lazyTidalManager
    fun getCachedResult(keywords: String?) = keywords?.run {
        resultCache[currentUserId]?.get(this)
    }

    private fun emitResultList(result: LPPlayMusicList?, emitter: FlowableEmitter<List<SearchItem>>) {
        if (emitter.isCancelled) {
            return
        }
        val searchItems = buildSearchItems("Tidal", searchType, result)
        emitSearchResults("Tidal", searchItems, emitter)
    }

    fun emitResults(list: LPPlayMusicList?, emitter: FlowableEmitter<List<SearchItem>>) {
        emitResultList(list, emitter)
    }

    private fun requestSearch(success: (searchResult: LPPlayMusicList) -> Unit, fail: (Exception) -> Unit = {}) {
        // Captured so the callback caches under the keywords requested, even if searchKey changes
        // before the reply arrives.
        val keywords = searchKey
        tidalManager().searchByType(searchKey,
            searchType,
            index,
            50,
            object : TidalSearchListener {
                override fun onFailed(e: Exception) {
                    AppLogger.d("Music-Search", "SearchTidal:onFailed:e=" + e.message)
                    fail(e)
                }

                override fun onSuccess(list: LPPlayMusicList) {
                    val size = list.list?.size ?: 0
                    AppLogger.d("Music-Search", "SearchTidal:onSuccess:size=$size")
                    // The first page starts a cache entry. Later pages are appended only if an
                    // entry for keywords already exists.
                    if (index == 0)
                        cacheResults(keywords, list)
                    else getCachedResult(keywords)?.loadMore(searchType, list)

                    // The offset advances by the number of items received; for example, pages of
                    // 50, 50 and 20 take index from 0 to 120.
                    index += size
                    success(list)
                }
            })
    }

    fun search(startIndex: Int): Flowable<List<SearchItem>> {
        index = startIndex
        return Flowable.create<List<SearchItem>>({
            loadMore(it)
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadMore(emitter: FlowableEmitter<List<SearchItem>>) {
        requestSearch(
            {
                val searchItems = buildSearchItems("Tidal", searchType, it)
                emitter.onNext(searchItems)
                val totalSize = it.header?.totalTracks?.toInt() ?: 0
                // With totalTracks at 120, the stream completes after the third page in that
                // example. A missing total counts as 0, so the stream completes after the first
                // page.
                if (index >= totalSize) {
                    emitter.onComplete()
                }
            },
            {
                emitter.onError(it)
            }
        )
    }

    fun searchTidal(emitter: FlowableEmitter<List<SearchItem>>) {
        if (ZentaliaApplication.instance.mediaBridge.isSourceSupported("Tidal", null)) return
        // Without a Tidal token, nothing is emitted.
        if (TidalManager.getInstance().account.token.isNullOrEmpty()) return
        // Unlike the Amazon search, type 4 is excluded here.
        if (arrayOf(3, 1, 2, 5).contains(searchType)) {
            // This is set before the cache lookup, which keys on currentUserId.
            currentUserId = PlayListBuilder.getAccountForSource("Tidal").userId
            getCachedResult(searchKey)?.getResultWithType(searchType)
                ?.run {
                    // index is set to the cached item count, so it reflects how many items have
                    // already been emitted.
                    SearchTidal.index = list?.size ?: 0
                    emitResultList(this, emitter)
                    return
                }

            // Starting at 0 makes requestSearch create a fresh cache entry for these keywords.
            index = 0
            requestSearch(
                {
                    emitResults(it, emitter)
                },
                {
                    // A failure emits an empty list rather than an error, so the other sources
                    // sharing this emitter keep flowing.
                    emitResults(null, emitter)
                }
            )
        }
    }
}
