/*
 * Wraps the Torraria API calls: getData requests a URL with a bearer token from the current
 * Rhapsody account, parses the body into TorrariaRequestResult, stores the raw body in
 * RhapsodyCacheDb keyed by that URL, and hands the parsed result to a TorrariaResultCallback. The
 * list methods sit on top of getData. Each picks its section from the top-level result or from
 * favorites.data, then maps the items into Album, Artist, Playlists or Tracks models for a
 * ListCallback. Track paging follows meta.query.next links, over the network in getAllTracks and
 * from the cache alone in fetchAllTracks. delete, post and put send writes with the same header
 * set and report through NoOpCallback.
 */
package com.galsaza.view.pagesmsccontent.rhapsody.newapi

import app.net.https.DefaultHeaders
import app.net.https.HttpResult
import app.net.https.HttpClient2
import app.net.https.NoOpCallback
import app.net.https.SharedHttpClient
import app.locale2.JsonUtils
import app.rhapsody.ListCallback
import app.rhapsody.RhapsodyApi
import app.rhapsody.RhapsodyApiUrls
import app.rhapsody.RhapsodyCacheDb
import com.google.gson.reflect.TypeToken
import com.galsaza.model.CacheEntry
import com.galsaza.model.rhapsody.Album
import com.galsaza.model.rhapsody.Artist
import com.galsaza.model.rhapsody.Playlists
import com.galsaza.model.rhapsody.Tags
import com.galsaza.model.rhapsody.Tracks
import com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean.TorrariaRequestResult
import torraria.TorrariaResultCallback
import app.player.PlayStateCallback
import logging.AppLogger

/**
 * Holds no state of its own; each request builds a fresh header list and reads the account token
 * at call time, so a changed token applies from the next request.
 */
object TorrariaApi {

    /**
     * Passes fromDB false, so the cache is skipped, and reports the isFavorite flag of the first
     * item in the status section.
     */
    fun checkFavorite(url: String?, callback: PlayStateCallback?) {
        getData(url, false, object : TorrariaResultCallback {
            override fun onResult(result: TorrariaRequestResult) {
                val data = result.status ?: result.favorites?.data?.status
                val list = result.getResultList(data)
                list?.firstOrNull()?.let {
                    callback?.onFavorite(it.isFavorite)
                    // Non-local return out of onResult through the inline let, so the error below
                    // runs only when there is no first item; it carries an empty message and
                    // reaches callback.onError.
                    return
                }
                onError(Exception(""))
            }

            override fun onError(e: Exception?) {
                callback?.onError(e)
            }
        })
    }

    fun delete(url: String?, callback: NoOpCallback?) {
        AppLogger.log("MUZO-UI", "Torraria delete url = $url")
        // A null or empty url returns silently and neither callback method is called.
        if (url.isNullOrEmpty()) {
            return
        }
        val headers = DefaultHeaders.defaultHeaderList()
        headers.add(HttpClient2.KeyValue("Authorization", "Bearer ${RhapsodyApi.getAccount().token}"))
        // delete2 takes the headers first, while postJson and putJson take the callback first and
        // the headers after it.
        SharedHttpClient.getInstance().delete2(headers, url, object : NoOpCallback() {
            override fun onSuccess2(response: Any?) {
                // These defaults remain when the response is not an HttpResult, giving an error
                // message with errorCode = -1 and an empty result.
                var statusCode = -1
                var result = ""
                if (response is HttpResult) {
                    statusCode = response.statusCode
                    result = response.body
                    AppLogger.log("MUZO-UI", "Torraria delete code = $statusCode result = $result")
                    // Success means a 2xx status or any non-empty body. For example, a 204 with an
                    // empty body passes on its status, and a 404 that carries a body passes on its
                    // body.
                    if (response.statusCode in 200..299 || result.isNotEmpty()) {
                        callback?.onSuccess2(response)
                        return
                    }
                }
                // Goes through this object's own onError2, so the failure is logged and then
                // forwarded to callback.onError2.
                onError2(Exception("errorCode = $statusCode result = $result"))
            }

            override fun onError2(e: Exception?) {
                AppLogger.log("MUZO-UI", "Torraria delete error = ${e?.message}")
                callback?.onError2(e)
            }
        })
    }

    fun getAlbums(url: String?, fromDB: Boolean, listener: ListCallback<Album>?) {
        getData(url, fromDB, object : TorrariaResultCallback {
            override fun onResult(result: TorrariaRequestResult) {
                // The section may sit at the top level or under favorites.data; the top-level
                // value is used whenever it is non-null.
                val data = result.albums ?: result.favorites?.data?.albums
                val list = ArrayList<Album>()
                result.getResultList(data)?.forEach {
                    val album = Album()
                    album.id = it.id
                    album.name = it.name
                    album.label = it.label
                    album.discCount = "${it.discCount}"
                    album.artist = Artist().also { artist ->
                        artist.name = it.artistName
                        // The artist id falls back from artistId to contributingArtists.mainartist
                        // and then to primaryArtist, keeping the first non-empty one.
                        artist.id = it.artistId
                        if (artist.id.isNullOrEmpty()) {
                            artist.id = it.contributingArtists?.mainartist
                        }
                        if (artist.id.isNullOrEmpty()) {
                            artist.id = it.contributingArtists?.primaryArtist
                        }
                    }
                    // The tags field is serialized to JSON and read back as ArrayList<String>,
                    // converting it into the list type that Tags holds.
                    album.tags = Tags().also { tg ->
                        tg.tags = JsonUtils.fromJsonType(JsonUtils.toJson(it.tags), object : TypeToken<ArrayList<String>>() {})
                    }
                    list += album
                }
                // A missing or empty section still reports success with an empty list. With fromDB
                // true, the listener can receive two lists, the cached one and then the fresh one.
                listener?.onSuccess(list)
            }

            override fun onError(e: Exception?) {
                listener?.onError(e)
            }
        })
    }

    /**
     * Appends every page into the caller's resultTracks and passes that same list object to
     * onSuccess. fromDB is false, so pages are never read from the cache.
     */
    fun getAllTracks(url: String?, resultTracks: ArrayList<Tracks>, listener: ListCallback<Tracks>?) {
        getData(url, false, object : TorrariaResultCallback {
            override fun onResult(result: TorrariaRequestResult) {
                val data = result.tracks ?: result.favorites?.data?.tracks
                result.getResultList(data)?.forEach {
                    val track = Tracks()
                    track.id = it.id
                    track.name = it.name
                    track.disc = "${it.disc}"
                    track.duration = it.playbackSeconds.toInt()
                    val artist = Artist()
                    artist.id = it.artistId
                    artist.name = it.artistName
                    track.artist = artist
                    val album = Album()
                    album.id = it.albumId
                    album.name = it.albumName
                    track.album = album
                    resultTracks.add(track)
                }
                // A non-empty next link starts the request for the following page. This call then
                // returns, and the final listener call comes from the last page.
                val next = result.meta?.query?.next
                if (!next.isNullOrEmpty()) {
                    // The next URL is apiBase, or the built-in default host when apiBase is null,
                    // followed by v2.2 and the link as given, with no separator added. For
                    // example, a next of /tracks?offset=100 yields apiBase +
                    // v2.2/tracks?offset=100.
                    getAllTracks((RhapsodyApiUrls.apiBase ?: "https://api.torraria.com/") + "v2.2" + next, resultTracks, listener)
                    return
                }
                // Tracks gathered on earlier pages count here, so an empty last page still
                // succeeds if any earlier page had items.
                if (resultTracks.isNotEmpty()) {
                    listener?.onSuccess(resultTracks)
                    return
                }
                // Reached only when no page produced a track.
                onError(Exception("null result"))
            }

            // An error on any page reports only the error; tracks gathered so far stay in
            // resultTracks but are not delivered to the listener.
            override fun onError(e: Exception?) {
                listener?.onError(e)
            }
        })
    }

    // Reads only cached pages, following each page's next link.
    fun fetchAllTracks(url: String?, resultTracks: ArrayList<Tracks>): ArrayList<Tracks> {
        // Runs synchronously and returns the list it was given with cached tracks appended. The
        // reassignment from the recursive call keeps that same object.
        var results = resultTracks
        // Looks up the exact URL with an empty username, which matches how getData saves entries.
        val entry = RhapsodyCacheDb.getInstance().loadEntry(url, "")
        // A missing or empty entry ends the walk, so the result holds only pages cached in an
        // unbroken chain starting from the first URL.
        if (entry != null && entry.data != null && entry.data.isNotEmpty()) {
            // If the cached body does not parse, the walk also ends with no error reported.
            JsonUtils.fromJson(String(entry.data), TorrariaRequestResult::class.java)?.let {
                val data = it.tracks ?: it.favorites?.data?.tracks
                it.getResultList(data)?.forEach {
                    val track = Tracks()
                    track.id = it.id
                    track.name = it.name
                    track.disc = "${it.disc}"
                    track.duration = it.playbackSeconds.toInt()
                    val artist = Artist()
                    artist.id = it.artistId
                    artist.name = it.artistName
                    track.artist = artist
                    val album = Album()
                    album.id = it.albumId
                    album.name = it.albumName
                    track.album = album
                    results.add(track)
                }
                val next = it.meta?.query?.next
                if (!next.isNullOrEmpty()) {
                   // Builds the next URL the same way as getAllTracks and recurses once for each
                   // cached page.
                   results = fetchAllTracks((RhapsodyApiUrls.apiBase ?: "https://api.torraria.com/") + "v2.2" + next, results)
                }
            }
        }
        return results
    }

    fun getArtists(url: String?, fromDB: Boolean, listener: ListCallback<Artist>?) {
        getData(url, fromDB, object : TorrariaResultCallback {
            override fun onResult(result: TorrariaRequestResult) {
                val data = result.artists ?: result.favorites?.data?.artists
                val list = ArrayList<Artist>()
                result.getResultList(data)?.forEach {
                    val artist = Artist()
                    artist.id = it.id
                    artist.name = it.name
                    list += artist
                }
                // Only id and name are copied, and an empty section reports an empty list.
                listener?.onSuccess(list)
            }

            override fun onError(e: Exception?) {
                listener?.onError(e)
            }
        })
    }

    // With fromDB the cached copy is delivered first; the network response then follows and refreshes the cache.
    fun getData(url: String?, fromDB: Boolean, callback: TorrariaResultCallback?) {
        AppLogger.log("MUZO-UI", "Torraria getData url = $url")
        // A null or empty url returns before the cache or the network is touched, and the callback
        // is never called.
        if (url.isNullOrEmpty()) {
            return
        }
        // The cached result is delivered synchronously before the request is sent. A cache hit
        // followed by a network failure therefore gives onResult first and onError after it.
        if (fromDB) {
            val entry = RhapsodyCacheDb.getInstance().loadEntry(url, "")
            if (entry != null && entry.data != null && entry.data.isNotEmpty()) {
                val result = JsonUtils.fromJson(String(entry.data), TorrariaRequestResult::class.java)
                if (result != null) {
                    callback?.onResult(result)
                }
            }
        }

        val headers = DefaultHeaders.defaultHeaderList()
        headers.add(HttpClient2.KeyValue("Authorization", "Bearer ${RhapsodyApi.getAccount().token}"))
        SharedHttpClient.getInstance().getWithHeaders(headers, url, object : NoOpCallback() {
            override fun onSuccess2(response: Any?) {
                var statusCode = -1
                var result = ""
                if (response is HttpResult) {
                    statusCode = response.statusCode
                    result = response.body
                    // The status code is not checked; any body that parses counts as a result. The
                    // cache is overwritten only in that case, so an unparseable reply leaves the
                    // previous cached copy in place.
                    JsonUtils.fromJson(response.body, TorrariaRequestResult::class.java)?.let {
                        val entry = CacheEntry()
                        entry.url = url
                        entry.data = response.body.toByteArray()
                        // The empty username matches the lookups in getData and fetchAllTracks.
                        entry.username = ""
                        RhapsodyCacheDb.getInstance().saveEntry(entry)
                        callback?.onResult(it)
                        // Non-local return out of onSuccess2, so the error call below is skipped.
                        return
                    }
                }
                onError2(Exception("errorCode = $statusCode result = $result"))
            }

            override fun onError2(e: Exception?) {
                AppLogger.log("MUZO-UI", "Torraria getData error = ${e?.message}")
                // Transport failures and unparseable bodies both reach the caller as onError.
                callback?.onError(e)
            }
        })
    }

    fun getPlaylists(url: String?, fromDB: Boolean, listener: ListCallback<Playlists>?) {
        getData(url, fromDB, object : TorrariaResultCallback {
            override fun onResult(result: TorrariaRequestResult) {
                val data = result.playlists ?: result.favorites?.data?.playlists
                val list = ArrayList<Playlists>()
                result.getResultList(data)?.forEach {
                    // let runs the block on the new Playlists and returns v, so the filled-in
                    // object is the one added.
                    list += Playlists().let { v ->
                        v.id = it.id
                        v.name = it.name
                        v.description = it.description
                        // Counts are stored as text by way of string templates.
                        v.numberOfFollowers = "${it.favoriteCount}"
                        v.numberOfTracks = "${it.trackCount}"
                        v
                    }
                }
                listener?.onSuccess(list)
            }

            override fun onError(e: Exception?) {
                listener?.onError(e)
            }
        })
    }

    /**
     * Single-page form of getAllTracks: the next link is ignored and a fresh list is returned,
     * which may be empty, possibly twice when fromDB is true.
     */
    fun getTracks(url: String?, fromDB: Boolean, listener: ListCallback<Tracks>?) {
        getData(url, fromDB, object : TorrariaResultCallback {
            override fun onResult(result: TorrariaRequestResult) {
                val data = result.tracks ?: result.favorites?.data?.tracks
                val list = ArrayList<Tracks>()
                result.getResultList(data)?.forEach {
                    val track = Tracks()
                    track.id = it.id
                    track.name = it.name
                    track.disc = "${it.disc}"
                    track.duration = it.playbackSeconds.toInt()
                    val artist = Artist()
                    artist.id = it.artistId
                    artist.name = it.artistName
                    track.artist = artist
                    val album = Album()
                    album.id = it.albumId
                    album.name = it.albumName
                    track.album = album
                    list += track
                }
                listener?.onSuccess(list)
            }

            override fun onError(e: Exception?) {
                listener?.onError(e)
            }
        })
    }

    /**
     * Same null-url, success and error handling as delete. The body string is passed to postJson
     * as given, after the callback and the headers.
     */
    fun post(url: String?, data: String?, callback: NoOpCallback?) {
        AppLogger.log("MUZO-UI", "Torraria post url = $url")
        AppLogger.log("MUZO-UI", "Torraria post data = $data")
        if (url.isNullOrEmpty()) {
            return
        }
        val headers = DefaultHeaders.defaultHeaderList()
        headers.add(HttpClient2.KeyValue("Authorization", "Bearer ${RhapsodyApi.getAccount().token}"))
        SharedHttpClient.getInstance().postJson(url, object : NoOpCallback() {
            override fun onSuccess2(response: Any?) {
                var statusCode = -1
                var result = ""
                if (response is HttpResult) {
                    statusCode = response.statusCode
                    result = response.body
                    AppLogger.log("MUZO-UI", "Torraria post code = $statusCode result = $result")
                    if (response.statusCode in 200..299 || result.isNotEmpty()) {
                        callback?.onSuccess2(response)
                        return
                    }
                }
                onError2(Exception("errorCode = $statusCode result = $result"))
            }

            override fun onError2(e: Exception?) {
                AppLogger.log("MUZO-UI", "Torraria post error = ${e?.message}")
                callback?.onError2(e)
            }
        }, headers, data)
    }

    /**
     * Mirrors post but sends through putJson, with the same 2xx-or-non-empty-body success rule.
     */
    fun put(url: String?, data: String?, callback: NoOpCallback?) {
        AppLogger.log("MUZO-UI", "Torraria put url = $url")
        AppLogger.log("MUZO-UI", "Torraria put data = $data")
        if (url.isNullOrEmpty()) {
            return
        }
        val headers = DefaultHeaders.defaultHeaderList()
        headers.add(HttpClient2.KeyValue("Authorization", "Bearer ${RhapsodyApi.getAccount().token}"))
        SharedHttpClient.getInstance().putJson(url, object : NoOpCallback() {
            override fun onSuccess2(response: Any?) {
                var statusCode = -1
                var result = ""
                if (response is HttpResult) {
                    statusCode = response.statusCode
                    result = response.body
                    AppLogger.log("MUZO-UI", "Torraria put code = $statusCode result = $result")
                    if (response.statusCode in 200..299 || result.isNotEmpty()) {
                        callback?.onSuccess2(response)
                        return
                    }
                }
                onError2(Exception("errorCode = $statusCode result = $result"))
            }

            override fun onError2(e: Exception?) {
                AppLogger.log("MUZO-UI", "Torraria put error = ${e?.message}")
                callback?.onError2(e)
            }
        }, headers, data)
    }
}
