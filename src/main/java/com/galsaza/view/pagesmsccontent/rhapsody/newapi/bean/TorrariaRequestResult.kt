package com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean

import app.locale2.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * A reply of the Torraria (v2) service, read with Gson. The reply lists (status, albums, tracks,
 * artists, playlists) come at the top level, or inside favorites.data for the favorites
 * requests; meta.query.next is the link to the next page. Each list holds entries of this same
 * shape, which carry the item fields below (an album, a track, an artist, a playlist or a
 * favorite status). A list may come as an array or as a single object, so it is kept as the raw
 * value Gson read and turned into entries by getResultList.
 */
class TorrariaRequestResult {
    var status: Any? = null
    var albums: Any? = null
    var tracks: Any? = null
    var artists: Any? = null
    var playlists: Any? = null
    var favorites: Favorites? = null
    var meta: Meta? = null

    var id: String? = null
    var name: String? = null
    var label: String? = null
    var discCount: Int = 0
    var disc: Int = 0
    var playbackSeconds: Int = 0
    var artistId: String? = null
    var artistName: String? = null
    var albumId: String? = null
    var albumName: String? = null
    var contributingArtists: ContributingArtists? = null
    var tags: Any? = null
    var description: String? = null
    var favoriteCount: Int = 0
    var trackCount: Int = 0

    /** Whether the item is a favorite (the entries of a favorite-status reply). */
    @SerializedName("favorite")
    var isFavorite: Boolean = false

    /**
     * The entries of one reply list: an array gives all its entries, a single object gives one
     * entry, and null (or a value that does not read as entries) gives null.
     */
    fun getResultList(data: Any?): List<TorrariaRequestResult>? {
        if (data == null) {
            return null
        }
        val json = JsonUtils.toJson(data)
        return if (data is List<*>) {
            JsonUtils.fromJsonType(json, object : TypeToken<List<TorrariaRequestResult>>() {})
        } else {
            JsonUtils.fromJson(json, TorrariaRequestResult::class.java)?.let { listOf(it) }
        }
    }

    /** The favorites reply: its lists sit in data. */
    class Favorites {
        var data: TorrariaRequestResult? = null
    }

    class Meta {
        var query: Query? = null
    }

    class Query {
        /** The link to the next page, when there is one. */
        var next: String? = null
    }

    class ContributingArtists {
        var primaryArtist: String? = null
        var mainartist: String? = null
    }
}
