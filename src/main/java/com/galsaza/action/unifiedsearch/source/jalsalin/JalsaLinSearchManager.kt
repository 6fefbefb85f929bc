/*
 * Runs keyword searches against the jalsaLin service for one category at a time and feeds the
 * results to a LoadCallback. search resolves the device, stores its UUID and starts a background
 * Observable. doSearch checks the stored session, then serves a cached first page when it can or
 * calls the API for the category. emitSearchResults converts the items, caches them and remembers
 * the request for the next page, which loadMore later replays. Starting a new search disposes of
 * the previous one.
 */
package com.galsaza.action.unifiedsearch.source.jalsalin

import callback.LoadCallback
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.unifiedsearch.SearchSource
import com.galsaza.action.unifiedsearch.model.UnifiedSearchResult
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem
import app.convert.SearchResultConverter
import app.iheart.items.SearchArtistItem
import app.iheart.items.SearchPodcastItem
import app.iheart.items.SearchSongItem
import app.iheart.items.SearchStationItem
import app.upnp.DeviceManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import app.parser.JalsaLinApi
import app.search.MusicListState
import app.search.SearchRequest
import app.jalsalin.JalsaLinSession
import app.jalsalin.JalsaLinApi as UserInfoLoader

class JalsaLinSearchManager : SearchSource() {
    companion object {
        /**
         * Device UUID set by search and read by doSearch to find the session; reading it before
         * any search has run throws.
         */
        lateinit var uuid: String
        val instance = JalsaLinSearchManager()
    }

    /**
     * Subscription of the running search; replaced on each initSearch.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Request for the following page, with startPage advanced past the items already received.
     */
    private var nextSearchItem: SearchRequest? = null
    /**
     * Maps session id, then keywords, to the results gathered so far.
     */
    private val resultCache = mutableMapOf<String, MutableMap<String, UnifiedSearchResult>>()
    /**
     * Session of the last search that passed the login check; it selects which cache map is used.
     */
    private var sessionId = ""

    /**
     * Merges musicList into any result already held for keywords, then replaces the session's
     * whole map with that one entry, so only the latest keyword stays cached per session. Empty
     * keywords are not cached.
     */
    private fun cacheResult(keywords: String?, musicList: LPPlayMusicList?) {
        if (keywords.isNullOrEmpty()) {
            return
        }
        val cache = getCachedResult(keywords)
        val result = cache ?: UnifiedSearchResult()
        result.setResultWithType(musicList)
        resultCache[sessionId] = mutableMapOf(
            keywords to result
        )
    }

    private fun doSearch(
        searchItem: SearchRequest,
        emitter: ObservableEmitter<MusicListState>
    ) {
        val userInfoItem = JalsaLinSession.getInstance().getUserInfo(uuid)
        // An empty session id ends the search with an error before any request is made.
        if (userInfoItem?.sessionId?.let { it.length <= 0 } == true) {
            AppLogger.d("Music-Search", "JalsaLinSearchManager:search:user not login")
            emitter.onError(Throwable("jalsaLin not login"))
            return
        }
        sessionId = userInfoItem.sessionId
        // Only a first-page request may be served from cache, and only if the cached result has
        // data for this header type; otherwise it falls through to a network search.
        if (searchItem.startPage == 0) {
            getCachedResult(searchItem.keywords)?.let { unifiedSearchResult ->
                val result = unifiedSearchResult.getResultWithType(searchItem.headerType)
                result?.let {
                    emitter.onNext(
                        MusicListState().apply {
                            this.playlist = it
                            this.title = "jalsaLin"
                        }
                    )
                    return
                }
            }
        }

        // Header types 3 to 6 each pick a search method; any other value is an error.
        when (searchItem.headerType) {
            3 -> {
                searchSongs(searchItem, userInfoItem!!, emitter)
            }
            4 -> {
                searchStations(searchItem, userInfoItem!!, emitter)
            }
            5 -> {
                searchPlaylists(searchItem, userInfoItem!!, emitter)
            }
            6 -> {
                searchAlbums(searchItem, userInfoItem!!, emitter)
            }
            else -> {
                emitter.onError(Throwable("${searchItem.headerType} not support"))
            }
        }
    }

    private fun emitSearchResults(
        searchItem: SearchRequest,
        list: List<*>?,
        emitter: ObservableEmitter<MusicListState>
    ) {
        // Example: startPage 0 with 20 items gives a next request at startPage 20; an empty or
        // null list leaves the page unchanged.
        val resultSize = (list?.size ?: 0)
        val isLoadMore = searchItem.startPage > 0
        nextSearchItem = searchItem.copy().apply {
            startPage += resultSize
        }.apply {
            nextSearchItem = this
        }
        val keywords = searchItem.keywords
        val lpPlayMusicList =
            SearchResultConverter.toMusicList(
                keywords, list
            )
        val musicListState = MusicListState().apply {
            playlist = lpPlayMusicList
        }
        // Later pages are appended to the cached result if one exists; a first page starts a fresh
        // cache entry.
        if (isLoadMore) {
            getCachedResult(keywords)?.loadMore(lpPlayMusicList)
        } else {
            cacheResult(keywords, lpPlayMusicList)
        }
        musicListState.title = "jalsaLin"
        // Emits without completing, so the Observable stays open until the next initSearch
        // disposes of it.
        emitter.onNext(musicListState)
    }

    private fun initSearch(searchItem: SearchRequest, callback: LoadCallback) {
        // Dropping the old subscription stops its results from reaching the callback, so only the
        // latest search reports.
        searchDisposable?.dispose()
        searchDisposable =
            Observable.create<MusicListState> {
                doSearch(searchItem, it)
            }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    callback.onResult(it)
                }, {
                    callback.onError(
                        it,
                        "jalsaLin"
                    )
                })
    }

    /**
     * Used for header type 3; queries the API's searchArtists and emits the page through
     * emitSearchResults.
     */
    private fun searchSongs(
        searchItem: SearchRequest,
        userInfoItem: NIHeartRadioGetUserInfoItem,
        emitter: ObservableEmitter<MusicListState>
    ) {

        JalsaLinApi.searchArtists(
            userInfoItem,
            searchItem.keywords,
            searchItem.startPage,
            searchItem.perPage,
            false,
            object : JalsaLinApi.ResultListener<SearchArtistItem, String> {
                override fun onSuccess4(
                    stamp: String?,
                    list: List<SearchArtistItem>?,
                    isFromCache: Boolean
                ) {
                    emitSearchResults(
                        searchItem, list, emitter
                    )
                }

                override fun onFailure(stamp: String?, error: Throwable) {
                    emitter.onError(
                        error
                    )
                }
            }
        )
    }

    /**
     * Used for header type 6; queries the API's searchPodcasts.
     */
    private fun searchAlbums(
        searchItem: SearchRequest,
        userInfoItem: NIHeartRadioGetUserInfoItem,
        emitter: ObservableEmitter<MusicListState>
    ) {
        JalsaLinApi.searchPodcasts(
            userInfoItem,
            searchItem.keywords,
            searchItem.startPage,
            searchItem.perPage,
            false,
            object : JalsaLinApi.ResultListener<SearchPodcastItem, String> {
                override fun onSuccess4(
                    stamp: String?,
                    list: List<SearchPodcastItem>?,
                    isFromCache: Boolean
                ) {
                    emitSearchResults(
                        searchItem, list, emitter
                    )
                }

                override fun onFailure(stamp: String?, error: Throwable) {
                    emitter.onError(
                        error
                    )
                }
            }
        )
    }

    /**
     * Used for header type 5; queries the API's searchSongs.
     */
    private fun searchPlaylists(
        searchItem: SearchRequest,
        userInfoItem: NIHeartRadioGetUserInfoItem,
        emitter: ObservableEmitter<MusicListState>
    ) {
        JalsaLinApi.searchSongs(
            userInfoItem,
            searchItem.keywords,
            searchItem.startPage,
            searchItem.perPage,
            false,
            object : JalsaLinApi.ResultListener<SearchSongItem, String> {
                override fun onSuccess4(
                    stamp: String?,
                    list: List<SearchSongItem>?,
                    isFromCache: Boolean
                ) {
                    emitSearchResults(
                        searchItem, list, emitter
                    )
                }

                override fun onFailure(stamp: String?, error: Throwable) {
                    emitter.onError(
                        error
                    )
                }
            }
        )
    }

    /**
     * Used for header type 4; queries the API's searchStations.
     */
    private fun searchStations(
        searchItem: SearchRequest,
        userInfoItem: NIHeartRadioGetUserInfoItem,
        emitter: ObservableEmitter<MusicListState>
    ) {
        JalsaLinApi.searchStations(
            userInfoItem, searchItem.keywords, searchItem.startPage, searchItem.perPage,
            false,
            object : JalsaLinApi.ResultListener<SearchStationItem, String> {

                override fun onSuccess4(
                    stamp: String,
                    list: List<SearchStationItem>?,
                    isFromCache: Boolean
                ) {
                    emitSearchResults(
                        searchItem, list, emitter
                    )
                }

                override fun onFailure(stamp: String, error: Throwable) {
                    emitter.onError(
                        error
                    )
                }
            }
        )
    }

    /**
     * Replays the remembered request with startPage set to startIndex, changing the stored request
     * in place. If no page has been received yet, the callback gets an error.
     */
    override fun loadMore(startIndex: Int, callback: LoadCallback) {
        nextSearchItem?.apply {
            this.startPage = startIndex
        }?.also {
            initSearch(it, callback)
        } ?: run {
            callback.onError(
                Throwable("nextSearchItem is null"),
                "jalsaLin"
            )
        }
    }

    override fun search(searchItem: SearchRequest, callback: LoadCallback) {
        // The search is refused when isSourceSupported returns true for jalsaLin.
        if (ZentaliaApplication.instance.mediaBridge.isSourceSupported("jalsaLin", null)) {
            callback.onError(
                Throwable("jalsaLin is disabled"),
                "jalsaLin"
            )
            return
        }
        val dev = DeviceManager.getInstance().getDevice(searchItem.uuid) ?: run {
            callback.onError(
                Throwable("not exist device"),
                "jalsaLin"
            )
            return
        }
        // Stored for doSearch, which looks up the session under this UUID.
        uuid = dev.devInfoExt.getDeviceUUID()
        initSearch(searchItem, callback)
    }

    /**
     * Looks up by the current sessionId, so results cached under another session are not returned.
     */
    fun getCachedResult(keywords: String?): UnifiedSearchResult? {
        return resultCache[sessionId]?.get(keywords)
    }

    /**
     * Fetches user info for the current device and saves it under that device's UUID, where
     * doSearch looks for the session id; failures are only logged.
     */
    fun updateUserInfo() {
        val dev = ZentaliaApplication.instance.currentDevice
        UserInfoLoader.getInstance().fetchUserInfo(
            dev,
            "jalsaLin",
            object : UserInfoLoader.UserInfoCallback {
                override fun onFailure(e: Throwable?) {
                    AppLogger.d("Music-Search", "JalsaLinSearchManager:updateUserInfo:getUserInfo onFailure e=" + e)
                }

                override fun onSuccess(userInfo: NIHeartRadioGetUserInfoItem?) {
                    JalsaLinSession.getInstance().saveUserInfo(userInfo, dev.devInfoExt.getDeviceUUID())
                }
            }
        )
    }
}
