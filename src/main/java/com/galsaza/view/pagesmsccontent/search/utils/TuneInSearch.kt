/*
 * Runs TuneIn searches for the shared keyword and type, and keeps results in an in-memory cache
 * keyed first by account user id and then by keyword. searchTuneIn first sets the current user id.
 * It serves a cached result when one exists for the current type; otherwise it starts a
 * TuneInManager search whose callback caches the full result and emits the part matching the
 * current type. Every result reaches the emitter through emitTuneInResult, which builds
 * SearchItems under the "TuneIn" source key.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.zentalia.linkplaytuneinsdk.TuneInManager
import com.zentalia.linkplaytuneinsdk.bean.TuneInGenreSearchResult
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.unifiedsearch.model.UnifiedSearchResult
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import app.callbacks2.TuneInGenreSearchCallback
import app.login.PlayListBuilder
import io.reactivex.FlowableEmitter

/**
 * TuneIn搜索处理类
 * 负责处理TuneIn音乐源的搜索逻辑和结果缓存
 */
object TuneInSearch : SearchParams() {

    // 按用户ID缓存搜索结果
    private val cachedResults = mutableMapOf<String, MutableMap<String, UnifiedSearchResult>>()
    /**
     * Must be set before getCachedResult is used. searchTuneIn updates it from the "newTuneIn"
     * account on each search.
     */
    private var currentUserId: String = ""

    /**
     * 将TuneInGenreSearchResult写入缓存
     */
    private fun cacheTuneInResult(
        keyword: String?,
        result: TuneInGenreSearchResult?
    ) {
        // Null or empty keywords are never cached.
        if (keyword.isNullOrEmpty()) return

        // Reuses any existing entry for this user and keyword, then overwrites all four result
        // fields, with null when result is null.
        val unifiedResult = cachedResults[this.currentUserId]?.get(keyword)
            ?: UnifiedSearchResult()

        unifiedResult.artists = result?.artist
        unifiedResult.stations = result?.station
        unifiedResult.shows = result?.show
        unifiedResult.episodes = result?.episode
        val mutableMapOf = mutableMapOf<String, UnifiedSearchResult>()
        mutableMapOf.put(keyword,unifiedResult)
        cachedResults.put(this.currentUserId,mutableMapOf)
    }

    /**
     * 按关键字读取当前用户的缓存结果
     */
    fun getCachedResult(keyword: String?): UnifiedSearchResult? {
        return cachedResults[currentUserId]?.get(keyword)
    }

    /**
     * 按当前搜索类型选取对应的TuneIn结果
     */
    fun selectResultByType(
        result: TuneInGenreSearchResult
    ): LPPlayMusicList? {
        // Reads the shared search type at call time, so a type change while a search is running
        // selects by the new type.
        return when (SearchController.searchType) {
            3 -> result.artist
            4 -> result.station
            7 -> result.show
            8 -> result.episode
            else -> null // 其他类型无对应结果
        }
    }

    fun emitTuneInResult(
        result: LPPlayMusicList?,
        emitter: FlowableEmitter<List<SearchItem>>
    ) {
        if (emitter.isCancelled) return

        // A null result yields an empty list, which emitSearchResults still emits, without a
        // header.
        val searchResults = SearchController.buildSearchItems("TuneIn", SearchController.searchType, result)
        // emit搜索结果
        SearchController.emitSearchResults("TuneIn", searchResults, emitter)
    }

    /**
     * 执行TuneIn标准搜索
     * 使用TuneInManager进行搜索操作
     */
    fun searchTuneIn(emitter: FlowableEmitter<List<SearchItem>>) {
        // isSourceSupported 为 true 时不搜索
        if (ZentaliaApplication.instance.mediaBridge.isSourceSupported("newTuneIn", null)) {
            // Returns without emitting anything, so the subscriber gets no value from TuneIn in
            // this case.
            return
        }

        // 优先使用缓存数据
        currentUserId = PlayListBuilder.getAccountForSource("newTuneIn").userId
        val cached = getCachedResult(SearchController.searchKey)
        // A cache entry with nothing for the current type counts as a miss and starts a new
        // search.
        val cachedResult = cached?.getResultWithType(SearchController.searchType)
        if (cachedResult != null) {
            emitTuneInResult(cachedResult, emitter)
            return
        }

        // 调用TuneInManager进行搜索
        TuneInManager.getInstance().searchGenres(
            SearchController.searchKey,
            TuneInResultCallback(emitter)
        )
    }

    /**
     * TuneIn回调处理类
     * 实现TuneInGenreSearchCallback接口，处理TuneIn搜索回调
     */
    class TuneInResultCallback(
        private val emitter: FlowableEmitter<List<SearchItem>>
    ) : TuneInGenreSearchCallback {
        private val keyword = SearchController.searchKey

        override fun onResult(result: TuneInGenreSearchResult) {
            // The result is cached under the search key that was current when the search started.
            cacheTuneInResult(keyword, result)
            val selectedResult = selectResultByType(result)
            emitTuneInResult(selectedResult, emitter)
        }

        override fun onFailure(exception: Exception) {
            // A failure emits an empty list rather than an error, so the stream is not terminated.
            emitTuneInResult(null, emitter)
        }
    }
}
