/*
 * Runs cross-source searches and paged load-more requests through UnifiedSearchManager, turning
 * each returned MusicListState into SearchItem lists for an RxJava emitter. startUnifiedSearch
 * builds a request from the shared keyword, the type and the current device uuid. Each result is
 * mapped from its title to a source key before being emitted with a header. loadMoreFlowable wraps
 * a single-source page request in a Flowable that subscribes on the io scheduler and delivers on
 * the main thread, completing when the service signals the end.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.galsaza.action.unifiedsearch.UnifiedSearchManager
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import app.search.MusicListState
import app.search.SearchRequest
import callback.LoadCallback
import logging.AppLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 统一搜索仓库类
 */
object UnifiedSearchRepository : SearchParams() {


    /**
     * 加载更多
     */
    private fun runMoreSearch(
        source: String,
        index: Int,
        emitter: FlowableEmitter<List<SearchItem>>
    ) {
        // Converts the app source key back to a service alias; this throws when no alias maps to
        // the source.
        val sourceType = SourceMapper.findAliasFor(source)
        UnifiedSearchManager.search(
            sourceType,
            index,
            SearchPlaylistCallback(source, emitter)
        )
    }

    /**
     * 将结果转换为SearchItem列表
     */
    fun toSearchItems(
        source: String,
        musicListResult: MusicListState
    ): List<SearchItem> {
        val musicList = musicListResult.playlist
        // Catches the "" that resolveSource returns for unknown titles, so such results emit an
        // empty list.
        if (source.isNullOrEmpty()) return mutableListOf()
        return SearchController.buildSearchItems(source, SearchController.searchType, musicList)
    }

    /**
     * 发送统一搜索结果
     */
    fun emitSearchItems(
        source: String,
        result: MusicListState,
        emitter: FlowableEmitter<List<SearchItem>>
    ) {
        if (emitter.isCancelled) return

        val searchItems = toSearchItems(source, result)
        SearchController.emitSearchResults(source, searchItems, emitter)
    }


    /**
     * 分页加载更多
     */
    fun loadMoreFlowable(source: String, loadIndex: Int): Flowable<List<SearchItem>> {
        // BUFFER keeps every page list until the main thread consumes it.
        return Flowable.create<List<SearchItem>>({ emitter ->
            runMoreSearch(source, loadIndex, emitter)
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 统一搜索 - 跨所有音乐源搜索
     */
    fun startUnifiedSearch(emitter: FlowableEmitter<List<SearchItem>>) {
        // searchKey and searchType here are the shared companion fields inherited from
        // SearchParams.
        val searchRequest = SearchRequest(searchKey, searchType, SearchController.getCurrentDevice().uuid)
        UnifiedSearchManager.searchAll(
            searchRequest,
            StartSearchPlaylistCallback(emitter)
        )
    }

    /**
     * 加载更多回调
     */
    class SearchPlaylistCallback(
        private val source: String,
        private val emitter: FlowableEmitter<List<SearchItem>>
    ) : LoadCallback {

        override fun onResult(result: MusicListState?) {
            // A null result emits nothing and leaves the stream open.
            if (result == null) return
            val musicList = result.playlist
            val musicListSize = musicList?.list?.size ?: 0
            AppLogger.log(
                "Music-Search",
                "UnifiedSearch:loadMore:onSuccess:source=${source},size=${musicListSize}"
            )

            // Logging happens before this check, so cancelled requests are still logged.
            if (emitter.isCancelled) return

            // Either signal ends paging. A result whose subtitle is "done" completes the stream
            // without emitting its items, and so does an empty page.
            if (result.subtitle == "done" || musicListSize == 0) {
                emitter.onComplete()
                return
            }

            emitter.onNext(toSearchItems(source, result))
        }

        override fun onError(throwable: Throwable, sourceType: String) {
            AppLogger.log("Music-Search", "UnifiedSearch:loadMore:onFailed:e=${throwable}")
            // Errors end the stream here, unlike in StartSearchPlaylistCallback, which emits an
            // empty list instead.
            emitter.onError(throwable)
        }
    }

    /**
     * 统一搜索回调
     */
    class StartSearchPlaylistCallback(
        private val emitter: FlowableEmitter<List<SearchItem>>
    ) : LoadCallback {

        override fun onResult(result: MusicListState?) {
            if (result == null) return
            // The title carries the service alias; for example, "Prime" becomes "amazon_music",
            // and an unknown title becomes "".
            val source = SourceMapper.resolveSource(result.title)
            val musicList = result.playlist
            AppLogger.log(
                "Music-Search",
                "UnifiedSearch:startUnifiedSearch:onSuccess:source=${source},size=${musicList?.list?.size}"
            )
            emitSearchItems(source, result, emitter)

        }

        override fun onError(throwable: Throwable, sourceType: String) {
            AppLogger.log("Music-Search", "startUnifiedSearch:onFailed:${sourceType}-${throwable}")
            if (emitter.isCancelled) return
            // A failed source emits an empty list instead of an error, so one failure does not
            // terminate the stream.
            emitter.onNext(mutableListOf())
        }
    }
}
