/*
 * Runs Veltabex searches on a background thread, pages through results fifty at a time and caches
 * the first page per user and keywords. search and loadMore both go through initSearch, which
 * cancels the previous subscription and runs runSearch on an io thread. runSearch checks the
 * login, serves page 0 from the cache when it holds the requested type, and otherwise calls the
 * fetch method for the header type. Each fetch method queries VeltabexApi and hands a usable
 * response to dispatchMainItem. dispatchMainItem converts it, updates the cache, stores the next
 * page request for loadMore and emits one MusicListState.
 */
package com.galsaza.action.unifiedsearch.source.veltabex

import android.text.TextUtils
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.unifiedsearch.SearchSource
import com.galsaza.action.unifiedsearch.model.UnifiedSearchResult
import com.galsaza.app.ZentaliaApplication
import logging.AppLogger
import app.veltabex.VeltabexApi
import app.veltabex.VeltabexSession
import app.veltabex.VeltabexUrls
import app.search.MusicListState
import app.search.SearchRequest
import callback.LoadCallback
import com.galsaza.model.veltabex.VeltabexBaseItem
import com.galsaza.model.veltabex.search.SearchMainItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VeltabexSearchManager : SearchSource() {

    companion object {
        private const val TAG = "VeltabexSearchManager"

        private var instance = VeltabexSearchManager()

        fun getInstance(): VeltabexSearchManager {
            return instance
        }
    }

    /**
     * Cache keyed by userId, then by keywords; cacheResult keeps at most one keywords entry per
     * user.
     */
    private val connection = LinkedHashMap<String, MutableMap<String, UnifiedSearchResult>>()
    /**
     * Request for the next page, written by dispatchMainItem with startPage advanced by 50 and
     * totalSize taken from the response; null until a page has been dispatched.
     */
    private var lastSearchItem: SearchRequest? = null
    /**
     * Set from the logged-in user in runSearch and used as the outer cache key; it stays empty
     * until a search passes the login check.
     */
    private var userId: String = ""
    /**
     * Subscription of the running search, disposed when a newer one starts.
     */
    private var scope: Disposable? = null

    override fun search(searchItem: SearchRequest, callback: LoadCallback) {
        // The request goes on only when isSourceSupported returns false for this source; otherwise
        // the caller gets an error tagged Veltabex and nothing is fetched.
        if (ZentaliaApplication.instance.mediaBridge.isSourceSupported("Veltabex",null)){
            callback.onError(Throwable("Veltabex is disabled"),"Veltabex")
            return
        }
        initSearch(searchItem, callback)
    }

    override fun loadMore(startIndex: Int, callback: LoadCallback) {
        // With no dispatched page there is no next request to continue from, so the caller gets an
        // error and no fetch is made.
        val searchItem = lastSearchItem ?: kotlin.run {
            callback.onError(Throwable("nextSearchItem is null"), "Veltabex")
            return
        }
        // This writes into the stored request itself, so the offset passed in replaces the one
        // dispatchMainItem computed.
        searchItem.startPage = startIndex
        // This ends paging without a request. For example, with totalSize 120, startIndex 100
        // fetches the final partial page and startIndex 150 reports "done" (150 ≥ 120).
        if (startIndex >= searchItem.totalSize) {
            val state = MusicListState()
            state.subtitle = "done"
            callback.onResult(state)
            return
        }
        initSearch(searchItem, callback)
    }

    /*************************************private function*****************************/

    private fun initSearch(searchItem: SearchRequest, callback: LoadCallback) {
        // Disposing the old subscription marks its emitter disposed, and dispatchMainItem then
        // drops that late response, so only the newest search reaches a callback.
        scope?.dispose()
        // runSearch emits at most one state and never calls onComplete; with no observeOn, the
        // callback runs on whichever thread feeds the emitter.
        scope = Observable.create<MusicListState> { emitter ->
            runSearch(searchItem,emitter)
        }
                .subscribeOn(Schedulers.io())
                .subscribe({ callback.onResult(it) }, { callback.onError(it, "Veltabex") })
    }

    private fun runSearch(searchItem: SearchRequest,emitter: ObservableEmitter<MusicListState>) {

        val userInfo = VeltabexSession.getInstance().userInfo
        // A missing user or empty token ends the search with an error before any cache lookup,
        // since the cache is keyed by this user's id.
        if (userInfo == null || TextUtils.isEmpty(userInfo.auth_token)) {
            AppLogger.d("Music-Search", "$TAG:search:user not login")
            emitter.onError(Throwable("veltabex not login"))
            return
        }
        userId = userInfo.id

        // Only the first page can come from the cache; a hit is emitted without a request and
        // without updating lastSearchItem.
        if (searchItem.startPage == 0) {
            /**
             * 取缓存搜索结果
             */
            val lastSearchResult = getCachedResult(searchItem.keywords)
            val musicList = lastSearchResult?.getResultWithType(searchItem.headerType)

            if (musicList != null) {
                val state = MusicListState()
                state.playlist = musicList
                state.title = "Veltabex"
                emitter.onNext(state)
                return
            }
        }

        // header types: 1 playlist, 2 album, 3 artist, 5 track
        when (searchItem.headerType) {
            1 -> {
                fetchPlaylists(searchItem,emitter)
            }
            2 -> {
                fetchAlbums(searchItem,emitter)
            }
            3 -> {
                fetchArtists(searchItem,emitter)
            }
            5 -> {
                fetchTracks(searchItem,emitter)
            }
            else -> {
                // Any other header type ends the stream with an error naming the type, for example
                // "4 not support".
                emitter.onError(Throwable("" + searchItem.headerType + " not support"))
            }
        }

    }

    private fun fetchAlbums(
        searchItem: SearchRequest,
        emitter: ObservableEmitter<MusicListState>
    ) {
        // Requests 50 items at offset startPage; the first element is taken as the SearchMainItem,
        // whose bExistAlbums flag must be set before its data is used.
        val limit = 50
        VeltabexApi.searchQuery(searchItem.startPage, limit, searchItem.keywords, object : VeltabexApi.ItemsCallback {
            override fun onSuccess(itemList: MutableList<VeltabexBaseItem>?) {
                if (itemList.isNullOrEmpty()) {
                    // The code -100 is dropped by onError below, which forwards only the throwable
                    // to the emitter.
                    onError(Throwable("album list empty"), -100)
                    return
                }
                val mainItem = itemList[0] as SearchMainItem?
                if (mainItem == null) {
                    onError(Throwable("album mainItem null"), -100)
                    return
                }
                if (!mainItem.bExistAlbums) {
                    onError(Throwable("not exist playlist"), -100)
                    return
                }
                dispatchMainItem(searchItem,mainItem,emitter)
            }

            override fun onError(e: Throwable, errcode: Int) {
                emitter.onError(e)
            }
        }
        )
    }


    private fun fetchArtists(
        searchItem: SearchRequest,
        emitter: ObservableEmitter<MusicListState>
    ) {
        // Same flow as fetchAlbums, gated on bExistArtists.
        val limit = 50
        VeltabexApi.searchQuery(searchItem.startPage, limit, searchItem.keywords, object : VeltabexApi.ItemsCallback {
            override fun onSuccess(itemList: MutableList<VeltabexBaseItem>?) {
                if (itemList.isNullOrEmpty()) {
                    onError(Throwable("artist list empty"), -100)
                    return
                }
                val mainItem = itemList[0] as SearchMainItem?
                if (mainItem == null) {
                    onError(Throwable("artist mainItem null"), -100)
                    return
                }
                if (!mainItem.bExistArtists) {
                    onError(Throwable("not exist artists"), -100)
                    return
                }

                dispatchMainItem(searchItem,mainItem,emitter)
            }

            override fun onError(e: Throwable, errcode: Int) {
                emitter.onError(e)
            }
        })
    }


    private fun fetchPlaylists(searchItem: SearchRequest, emitter: ObservableEmitter<MusicListState>) {
        // Same flow as fetchAlbums, gated on bExistPlaylists.
        val limit = 50
        VeltabexApi.searchQuery(searchItem.startPage, limit, searchItem.keywords, object : VeltabexApi.ItemsCallback {
            override fun onSuccess(itemList: MutableList<VeltabexBaseItem>?) {
                if (itemList.isNullOrEmpty()) {
                    onError(Throwable("playlist list empty"), -100)
                    return
                }
                val mainItem = itemList[0] as SearchMainItem?
                if (mainItem == null) {
                    onError(Throwable("playlist mainItem null"), -100)
                    return
                }
                if (!mainItem.bExistPlaylists) {
                    onError(Throwable("not exist playlist"), -100)
                    return
                }

                dispatchMainItem(searchItem,mainItem,emitter)
            }

            override fun onError(e: Throwable, errcode: Int) {
                emitter.onError(e)
            }
        })
    }

    private fun fetchTracks(searchItem: SearchRequest, emitter: ObservableEmitter<MusicListState>) {
        // Same flow as fetchAlbums, gated on bExistTracks.
        val limit = 50
        VeltabexApi.searchQuery(searchItem.startPage, limit, searchItem.keywords, object : VeltabexApi.ItemsCallback {
            override fun onSuccess(itemList: MutableList<VeltabexBaseItem>?) {
                if (itemList.isNullOrEmpty()) {
                    onError(Throwable("tracks list empty"), -100)
                    return
                }
                val mainItem = itemList[0] as SearchMainItem?
                if (mainItem == null) {
                    onError(Throwable("mainItem empty"), -100)
                    return
                }
                if (!mainItem.bExistTracks) {
                    onError(Throwable("not exist tracks"), -100)
                    return
                }
               dispatchMainItem(searchItem,mainItem,emitter)
            }

            override fun onError(e: Throwable, errcode: Int) {
                emitter.onError(e)
            }
        })

    }

    private fun dispatchMainItem(
        searchItem: SearchRequest,
        mainItem: SearchMainItem,
        emitter: ObservableEmitter<MusicListState>
    ) {
        // A search replaced by a newer one leaves lastSearchItem and the cache as they are.
        if (emitter.isDisposed) return
        val keywords = searchItem.keywords
        val pageIndex = searchItem.startPage
        val limit = 50

        // The URL for this page is passed to each converter together with the keywords.
        val keyWordsUrl = VeltabexUrls.searchUrl(limit, pageIndex, keywords)

        // The copy leaves the current request unchanged while the next one advances by one page:
        // startPage 0 gives 50 and 50 gives 100, which loadMore later compares against totalSize.
        val nextSearchItem = searchItem.copy()
        nextSearchItem.startPage = nextSearchItem.startPage + 50
        lastSearchItem = nextSearchItem

        var musicList : LPPlayMusicList? = null
        // If the selected data is null, musicList stays null and the copied totalSize is kept; a
        // header type not listed here does the same.
        when (searchItem.headerType) {
            1 -> {
                val playlistsData = mainItem.playlistsData
                lastSearchItem?.totalSize = playlistsData.total
                musicList  = playlistsData.covert2PlayMusicList(keyWordsUrl, keywords)
            }
            2 -> {
                val albumsData = mainItem.albumsData
                if (albumsData != null) {
                    lastSearchItem?.totalSize = albumsData.total
                    musicList  = albumsData.covert2PlayMusicList(keyWordsUrl, keywords)
                }
            }
            3 -> {
                val artistsData = mainItem.artistsData
                if (artistsData != null) {
                    lastSearchItem?.totalSize = artistsData.total
                    musicList  = artistsData.covert2PlayMusicList(keyWordsUrl, keywords)
                }

            }
            5 -> {
                val trackData = mainItem.tracksData
                if (trackData != null) {
                    lastSearchItem?.totalSize = trackData.total
                    musicList = trackData.covert2PlayMusicList(keyWordsUrl, keywords)
                }
            }
        }
        // The first page creates or updates the cache entry. Later pages are added through
        // loadMore on the cached result, which is skipped when no entry exists, for example after
        // other keywords replaced it.
        if (pageIndex > 0) {
            val unifiedSearchResult = getCachedResult(keywords)
            unifiedSearchResult?.loadMore(musicList)
        } else {
            cacheResult(keywords, musicList)
        }
        // One state is emitted per dispatch, even when musicList is null.
        val state = MusicListState()
        state.playlist = musicList
        state.title = "Veltabex"
        emitter.onNext(state)
    }


    /**
     * Returns null when the current user has no cache or no entry for these keywords; userId is
     * whatever the last login check stored.
     */
    fun getCachedResult(keywords: String?): UnifiedSearchResult? {
        val cache = connection[userId]
        return cache?.get(keywords)
    }

    private fun cacheResult(keywords: String?, musicList: LPPlayMusicList?) {
        // Null or empty keywords are never cached.
        if (!keywords.isNullOrEmpty()) {
            val searchResult = getCachedResult(keywords) ?: UnifiedSearchResult()
            searchResult.setResultWithType(musicList)
            // The user's map is replaced by a one-entry map, so caching "a" then "b" leaves only
            // "b"; an existing result for the same keywords is reused rather than replaced.
            connection[userId] = mutableMapOf(keywords to searchResult)
        }
    }
}
