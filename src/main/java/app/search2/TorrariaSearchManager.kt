/*
 * Serves music searches for one source through a shared singleton. search checks whether the
 * source is enabled, then searchAsync runs searchTorraria on the io scheduler inside an
 * Observable. searchTorraria looks up the logged-in account for the request's uuid, answers from a
 * per-user, per-keyword cache when it already holds a list for the requested header type, and
 * otherwise calls RhapsodyApi.search with a type string chosen from headerType.
 * SearchStationCallback converts the response, caches it and emits it, while SearchObserver
 * forwards emissions and errors to the LoadCallback.
 */
package app.search2

import android.text.TextUtils
import app.convert.RhapsodySearchConverter
import app.rhapsody.MusicServiceAccounts
import app.rhapsody.RhapsodyApi
import app.rhapsody.StringPairListCallback
import app.search.MusicListState
import app.search.SearchRequest
import callback.LoadCallback
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.unifiedsearch.SearchSource
import com.galsaza.action.unifiedsearch.model.UnifiedSearchResult
import com.galsaza.app.ZentaliaApplication
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.AppLogger

class TorrariaSearchManager : SearchSource() {

    companion object {
        private val tag = "TorrariaSearchManager"
        private val SEARCH_LIMIT = 100

        /**
         * Created when the class loads, and instance always returns it, so the cache and userGuid
         * are shared by every caller.
         */
        private var manager: TorrariaSearchManager = TorrariaSearchManager()

        val instance: TorrariaSearchManager
            get() = manager
    }

    /**
     * The outer key is the user guid and the inner key is the search keywords.
     */
    private val keywordResultMap = mutableMapOf<String, MutableMap<String, UnifiedSearchResult?>>()

    /**
     * Holds the guid of the most recent logged-in searcher; both cache reads and cache writes key
     * on it.
     */
    private var userGuid: String = ""

    private fun storeResult(keywords: String?, musicListState: LPPlayMusicList?) {
        if (keywords.isNullOrEmpty()) {
            return
        }
        // Reusing the existing result lets one keyword collect lists for several header types,
        // e.g. a playlist search and then an album search for the same keywords both land in one
        // UnifiedSearchResult.
        var result = getResult(keywords)
        if (result == null) {
            result = UnifiedSearchResult()
        }
        result?.setResultWithType(musicListState)

        // A fresh inner map replaces the user's entry, so only the latest keywords are kept per
        // user and entries for earlier keywords are dropped.
        val resultMap = mutableMapOf<String, UnifiedSearchResult?>()
        resultMap[keywords] = result
        keywordResultMap[userGuid] = resultMap
    }

    private fun searchTorraria(item: SearchRequest, emitter: ObservableEmitter<MusicListState>) {
        val userInfoItem =
            MusicServiceAccounts.getInstance().getUserInfo(item.uuid, "Rhapsody")
        // A missing account or an empty guid fails the Observable, which reaches
        // SearchObserver.onError.
        if (userInfoItem == null || TextUtils.isEmpty(userInfoItem.guid)) {
            AppLogger.d("Music-Search", "$tag:search:user not login")
            emitter.onError(Throwable("Torraria user not login"))
            return
        }
        userGuid = userInfoItem.guid

        // A cache hit emits at once with no network call; a cached result that lacks the requested
        // type falls through to a fresh search.
        getResult(item.keywords)?.let {
            val list = it.getResultWithType(item.headerType)
            if (list != null) {
                val musicListState =
                    MusicListState().apply { this.playlist = list; this.title = "Rhapsody" }
                emitter.onNext(musicListState)
                return
            }
        }

        // headerType values 1, 2, 3 and 5 map to playlist, album, artist and track; any other
        // value, such as 4, ends in an error.
        when (item.headerType) {
            1 -> {
                searchStation(item, "playlist", emitter)
            }

            2 -> {
                searchStation(item, "album", emitter)
            }

            3 -> {
                searchStation(item, "artist", emitter)
            }

            5 -> {
                searchStation(item, "track", emitter)
            }

            else -> {
                emitter.onError(Throwable("torraria other tracks"))
            }
        }
    }

    private fun searchStation(
        item: SearchRequest,
        searchType: String,
        emitter: ObservableEmitter<MusicListState>
    ) {
        // The callback holds the emitter, so the Observable emits only when RhapsodyApi reports
        // success or failure.
        RhapsodyApi.search(
            SEARCH_LIMIT, item.keywords, searchType, false,
            SearchStationCallback(emitter, item, searchType, this)
        )
    }

    override fun search(item: SearchRequest, callback: LoadCallback) {
        // The media bridge is queried under the "Rhapsody" key; when isTorrariaEnable ends up
        // false, the callback gets an error and no search starts.
        val isTorrariaEnable =
            !ZentaliaApplication.instance.mediaBridge.isSourceSupported("Rhapsody", null)

        if (!isTorrariaEnable) {
            callback.onError(Throwable("Torraria is disabled"), "Rhapsody")
            return
        }
        searchAsync(item, callback)
    }

    fun getResult(keywords: String?): UnifiedSearchResult? {
        // Returns null when the current user has no cached entry or a different keyword is stored
        // for them.
        return keywordResultMap[userGuid]?.get(keywords)
    }

    fun searchAsync(item: SearchRequest, callback: LoadCallback?) {
        // searchTorraria runs on the io scheduler. No observeOn is applied, so the LoadCallback
        // runs on whichever thread emits.
        Observable.create<MusicListState> { emitter -> searchTorraria(item, emitter) }
            .subscribeOn(Schedulers.io())
            .subscribe(SearchObserver(callback))
    }

    /**
     * Bridges the Observable to the LoadCallback; with a null callback, results and errors are
     * only logged.
     */
    class SearchObserver(private val callback: LoadCallback?) : Observer<MusicListState> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: MusicListState) {
            AppLogger.d("Music-Search", "$tag:search torraria success")
            callback?.onResult(t)
        }

        override fun onError(e: Throwable) {
            callback?.onError(
                Throwable("Search torraria error: ${e.localizedMessage}"),
                "Deezer"
            )
            AppLogger.d("Music-Search", "$tag:search torraria error: ${e.localizedMessage}")
        }

        override fun onComplete() {

        }
    }

    class SearchStationCallback(
        private val emitter: ObservableEmitter<MusicListState>,
        private val searchItem: SearchRequest,
        private val searchType: String, private val manager: TorrariaSearchManager
    ) : StringPairListCallback<Any?> {
        /**
         * The failure reaches SearchObserver.onError, with the cause's message appended, or "null"
         * when there is no cause.
         */
        override fun onError(e: Throwable?, type: String?) {
            emitter.onError(Throwable("torraria search station failed:${e?.localizedMessage}"))
        }

        override fun onSuccess(list: List<Any?>?, type: String?, key: String?) {
            val musicListState = MusicListState()

            // Null entries are removed before conversion, and a null list is passed on as null.
            musicListState.playlist = RhapsodySearchConverter
                .toMusicList(searchItem, searchType, list?.filterNotNull())

            // The cache is written before emitting, so a later request with the same keywords and
            // type is served from it.
            manager.storeResult(searchItem.keywords, musicListState.playlist)

            musicListState.title = "Rhapsody"
            emitter.onNext(musicListState)
        }

    }
}
