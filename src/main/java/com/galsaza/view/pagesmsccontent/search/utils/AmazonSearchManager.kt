/*
 * Runs an Amazon music catalog search for the current searchKey and searchType and pushes the
 * matching category as SearchItem lists into an RxJava emitter. search checks the source and the
 * token, and logs in with the current device first when there is no token. fetchUserResults then
 * serves the result from an in-memory cache keyed by user id and keywords, or queries the catalog,
 * caches the whole result and emits it. currentUserId must be set before any cache read or write,
 * because every lookup goes through it.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.zentalia.linkplayamazonmusicsdk.model.BelreNoGenreSearchResult
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.unifiedsearch.model.UnifiedSearchResult
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import io.reactivex.FlowableEmitter
import listener.AmazonSearchListener
import auth.AmazonTokenListener
import amazon.music.BelreNoManager
import app.login.PlayListBuilder

object AmazonSearchManager : SearchParams() {

    /**
     * The outer key is the account user id and the inner key the keywords; each value holds all
     * five result categories of one search.
     */
    private val resultCache = mutableMapOf<String, MutableMap<String, UnifiedSearchResult>>()

    fun cacheResult(
        keywords: String?,
        searchResult: BelreNoGenreSearchResult?
    ) {
        cacheSearchResult(keywords, searchResult)
    }

    fun loadResults(emitter: FlowableEmitter<List<SearchItem>>) {
        fetchUserResults(emitter)
    }

    private var currentUserId: String = ""

    private fun cacheSearchResult(keywords: String?, searchResult: BelreNoGenreSearchResult?) {
        if (keywords.isNullOrEmpty()) return
        getCachedResult(keywords)
            .run {
                // A fresh UnifiedSearchResult is used when nothing is cached for these keywords
                // under the current user. All five categories are then overwritten, with null for
                // any category the result lacks.
                val cachedResult = this ?: UnifiedSearchResult()
                cachedResult.artists = searchResult?.artist
                cachedResult.albums = searchResult?.album
                cachedResult.songs = searchResult?.song
                cachedResult.playlists = searchResult?.playlist
                cachedResult.stations = searchResult?.station
                // Assigning a new single-entry map replaces the user's inner map, so each user
                // keeps only the most recent keywords.
                resultCache[currentUserId] = mutableMapOf(keywords to cachedResult)
            }
    }

    private fun fetchUserResults(emitter: FlowableEmitter<List<SearchItem>>) {
        // Results are cached per user id
        currentUserId = PlayListBuilder.getAccountForSource("Prime").userId
        getCachedResult(searchKey)?.getResultWithType(searchType)
            ?.run {
                // A cache hit emits the stored category and returns, so no catalog request is
                // made.
                emitResultList(this, emitter)
                return
            }

        // Not cached: search the catalog
        val keywords = searchKey
        BelreNoManager.getInstance()
            .searchCatalog(searchKey, object : AmazonSearchListener {
                override fun onFailed(e: Exception) {
                    // A failure is passed on as a null result list, not as an emitter error.
                    emitResultList(null, emitter)
                }

                override fun onSuccess(result: BelreNoGenreSearchResult) {
                    // The result is cached under the keywords searched for, and the currentUserId
                    // current when the callback runs.
                    cacheResult(keywords, result)
                    emitResultList(getResultForType(result), emitter)
                }
            })
    }

    /**
     * Maps searchType to one category of the catalog result; for example, 2 gives albums and 5
     * gives songs. Any other value yields null.
     */
    fun getResultForType(result: BelreNoGenreSearchResult): LPPlayMusicList? {
        return when (searchType) {
            1 -> result.playlist
            2 -> result.album
            3 -> result.artist
            4 -> result.station
            5 -> result.song
            else -> null
        }
    }


    /**
     * Returns null for null keywords, or when the current user has no entry for them.
     */
    fun getCachedResult(keywords: String?) = keywords?.run {
        resultCache[currentUserId]?.get(this)
    }

    fun emitResultList(result: LPPlayMusicList?, emitter: FlowableEmitter<List<SearchItem>>) {
        // Nothing is built or emitted once the subscriber has cancelled.
        if (emitter.isCancelled) {
            return
        }
        val searchItems = buildSearchItems("amazon_music", searchType, result)
        emitSearchResults("amazon_music", searchItems, emitter)
    }

    fun search(emitter: FlowableEmitter<List<SearchItem>>) {
        if (ZentaliaApplication.instance.mediaBridge.isSourceSupported("Prime", null)) return
        // Only the five types that getResultForType maps are searched; any other type returns
        // without emitting.
        if (arrayOf(3, 1, 2, 4, 5).contains(searchType)) {
            val token = BelreNoManager.getInstance().account?.token
            // Without a token, log in with the current device before searching
            if (token.isNullOrEmpty()) {
                cyvotra.BelreNoManager.loginWithDevice(
                    ZentaliaApplication.instance.currentDevice,
                    object : AmazonTokenListener {
                        override fun onLoginStarted(url: String?) {
                            // Both the login start and a login failure emit an empty list, so the
                            // subscriber receives a value while no results exist yet.
                            emitter.onNext(mutableListOf())
                        }

                        override fun onLoginSuccess(token: String?) {
                            // After login, loadResults goes through fetchUserResults, which
                            // rereads the user id before checking the cache.
                            loadResults(emitter)
                        }

                        override fun onLoginFailed(e: Exception) {
                            emitter.onNext(mutableListOf())
                        }
                    })
            }
            else fetchUserResults(emitter)
        }
    }
}
