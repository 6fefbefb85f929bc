package hosts.music.veltabex

import hosts.music.Catalogue
import hosts.music.MusicServer
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

/**
 * Stand-in for the Veltabex (Qobuz-style) service (VeltabexUrls' paths): new releases, charts,
 * editors' and media picks, featured playlists, genres, albums, artists and playlists with their
 * tracks, search, the signed-in user's favourites, own playlists and followed artists (changed by
 * the user's adds and removes), and the purchases, of which there are none. The user is the one
 * whose token the request carries (X-User-Auth-Token or a bearer token). The sign-in page sends a
 * code back to the redirect address for a known user; user/login gives a token for a known user's
 * name and password, or for such a code, and refuses anything else.
 */
class VeltabexServer : MusicServer() {
    private val codes = HashMap<String, String>()

    override fun answer(call: Call): MockResponse {
        val user = userOf(call.header("X-User-Auth-Token") ?: call.bearer())
        val offset = call.param("offset")?.toIntOrNull()
        val limit = call.param("limit")?.toIntOrNull()
        fun list(kind: String, items: List<Any>) = json(mapOf(kind to paged(items, offset, limit)))
        val albums = catalogue.albums
        return when (call.path.removePrefix("/")) {
            "signin" -> signInPage(call)
            "user/login" -> login(call)
            "album/getNewReleases" -> list("albums", albums.filter { call.param("genre_id") == null || genreNumber(it.genre) == call.param("genre_id") }
                .sortedByDescending { it.year }.map(::album))
            "album/getSelectedByVeltabex" -> list("albums", albums.map(::album))
            "album/getSelectedByTheMedia" -> list("albums", albums.reversed().map(::album))
            "album/getStreamingCharts", "album/getDownloadCharts" -> list("albums", albums.sortedBy { it.title }.map(::album))
            "album/get" -> catalogue.album(call.param("album_id"))
                ?.let { json(album(it) + ("tracks" to paged(catalogue.tracksOf(it).map(::track), 0, null))) } ?: missing()
            "album/search" -> list("albums", albums.filter { found(it, call.param("query")) }.map(::album))
            "artist/getAlbums" -> catalogue.artist(call.param("artist_id"))
                ?.let { json(artist(it) + ("albums" to paged(catalogue.albumsOf(it).map(::album), offset, limit))) } ?: missing()
            "artist/getSimilarArtists" -> catalogue.artist(call.param("artist_id"))
                ?.let { a -> list("artists", catalogue.artists.filter { it.genre == a.genre && it.id != a.id }.map(::artist)) } ?: missing()
            "artist/search" -> list("artists", catalogue.artists.filter { Catalogue.matches(it.name, call.param("query")) }.map(::artist))
            "artist/subscribe" -> mine(user) { keep(it, "subscriptions", listOfNotNull(call.param("artist_id"))); ok() }
            "artist/unsubscribe" -> mine(user) { drop(it, "subscriptions", listOfNotNull(call.param("artist_id"))); ok() }
            "track/search" -> list("tracks", catalogue.tracks.filter { found(it, call.param("query")) }.map(::track))
            "catalog/search" -> {
                val query = call.param("query")
                json(mapOf(
                    "query" to query,
                    "albums" to paged(albums.filter { found(it, query) }.map(::album), offset, limit),
                    "tracks" to paged(catalogue.tracks.filter { found(it, query) }.map(::track), offset, limit),
                    "artists" to paged(catalogue.artists.filter { Catalogue.matches(it.name, query) }.map(::artist), offset, limit),
                    "playlists" to paged(catalogue.playlists.filter { Catalogue.matches(it.title, query) }.map(::playlist), offset, limit)
                ))
            }
            "genre/list" -> list("genres", catalogue.genres.map { mapOf("id" to genreNumber(it.id).toInt(), "name" to it.name, "slug" to it.id) })
            "playlist/getFeatured" -> list("playlists", catalogue.playlists.map(::playlist))
            "playlist/search" -> list("playlists", catalogue.playlists.filter { Catalogue.matches(it.title, call.param("query")) }.map(::playlist))
            "playlist/get" -> {
                val id = call.param("playlist_id")
                val shared = catalogue.playlist(id)
                val own = ownPlaylist(id)
                val body = shared?.let(::playlist) ?: own?.let(::ownPlaylist) ?: return missing()
                val tracks = (shared?.tracks ?: own!!.tracks).mapIndexedNotNull { i, t ->
                    catalogue.track(t)?.let { track(it) + ("playlist_track_id" to (i + 1).toString()) }
                }
                json(body + ("tracks" to paged(tracks, offset, limit)))
            }
            "playlist/getUserPlaylists" -> mine(user) { list("playlists", ownPlaylists(it).map(::ownPlaylist)) }
            "playlist/create" -> mine(user) {
                val name = call.param("name")
                if (name.isNullOrBlank()) json(mapOf("status" to "error", "message" to "a playlist needs a name"), 400)
                else json(ownPlaylist(createPlaylist(it, name, call.param("description").orEmpty(), ids(call, "track_ids"))))
            }
            "playlist/update" -> mine(user) { u ->
                ownPlaylists(u).firstOrNull { it.id == call.param("playlist_id") }
                    ?.let { p -> call.param("name")?.takeIf { it.isNotBlank() }?.let { p.title = it }; json(ownPlaylist(p)) } ?: missing()
            }
            "playlist/delete" -> mine(user) { if (deletePlaylist(it, call.param("playlist_id"))) ok() else missing() }
            "playlist/addTracks" -> mine(user) { u ->
                ownPlaylists(u).firstOrNull { it.id == call.param("playlist_id") }
                    ?.let { p -> p.tracks.addAll(ids(call, "track_ids")); json(ownPlaylist(p)) } ?: missing()
            }
            "playlist/deleteTracks" -> mine(user) { u ->
                ownPlaylists(u).firstOrNull { it.id == call.param("playlist_id") }?.let { p ->
                    // playlist_track_ids name entries by their place in the playlist, from 1
                    ids(call, "playlist_track_ids").mapNotNull { it.toIntOrNull()?.minus(1) }.filter { it in p.tracks.indices }
                        .sortedDescending().forEach { p.tracks.removeAt(it) }
                    json(ownPlaylist(p))
                } ?: missing()
            }
            "favorite/create" -> mine(user) { u -> favouriteIds(call).forEach { (kind, ids) -> keep(u, kind, ids) }; ok() }
            "favorite/delete" -> mine(user) { u -> favouriteIds(call).forEach { (kind, ids) -> drop(u, kind, ids) }; ok() }
            "favorite/status" -> mine(user) { u ->
                json(mapOf("status" to (call.param("item_id") in kept(u, call.param("type").orEmpty() + "s"))))
            }
            "favorite/getUserFavorites" -> mine(user) { u ->
                when (val type = call.param("type")) {
                    "albums" -> list(type, kept(u, type).mapNotNull { catalogue.album(it) }.map(::album))
                    "tracks" -> list(type, kept(u, type).mapNotNull { catalogue.track(it) }.map(::track))
                    "artists" -> list(type, kept(u, type).mapNotNull { catalogue.artist(it) }.map(::artist))
                    else -> json(mapOf(
                        "albums" to paged(kept(u, "albums").mapNotNull { catalogue.album(it) }.map(::album), offset, limit),
                        "tracks" to paged(kept(u, "tracks").mapNotNull { catalogue.track(it) }.map(::track), offset, limit),
                        "artists" to paged(kept(u, "artists").mapNotNull { catalogue.artist(it) }.map(::artist), offset, limit)
                    ))
                }
            }
            // Nothing has been bought here.
            "purchase/getUserPurchases" -> mine(user) {
                json(mapOf("albums" to paged(emptyList(), 0, null), "tracks" to paged(emptyList(), 0, null)))
            }
            else -> notFound(call)
        }
    }

    /** The service numbers its genres: their place in the catalogue, from 1. */
    private fun genreNumber(id: String) = (catalogue.genres.indexOfFirst { it.id == id } + 1).toString()

    private fun paged(items: List<Any>, offset: Int?, limit: Int?) =
        mapOf("offset" to (offset ?: 0), "limit" to (limit ?: items.size), "total" to items.size, "items" to page(items, offset, limit))

    private fun ok() = json(mapOf("status" to "success"))
    private fun missing() = json(mapOf("status" to "error", "code" to 404, "message" to "No result matching given argument"), 404)

    private fun mine(user: String?, answer: (String) -> MockResponse) =
        user?.let(answer) ?: json(mapOf("status" to "error", "code" to 401, "message" to "User authentication is required."), 401)

    private fun ids(call: Call, name: String) = call.param(name).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /** The ids of a favourite call, by kind: track_ids, album_ids, artist_ids. */
    private fun favouriteIds(call: Call) = listOf("tracks", "albums", "artists")
        .associateWith { ids(call, it.dropLast(1) + "_ids") }.filterValues { it.isNotEmpty() }

    private fun found(album: Catalogue.Album, query: String?) =
        Catalogue.matches(album.title, query) || Catalogue.matches(catalogue.artist(album.artist)?.name, query)

    private fun found(track: Catalogue.Track, query: String?) =
        Catalogue.matches(track.title, query) || Catalogue.matches(catalogue.artist(track.artist)?.name, query)

    private fun image(kind: String, id: String) = (url + "image/$kind/$id").let { mapOf("small" to "$it-s.jpg", "thumbnail" to "$it-t.jpg", "large" to "$it-l.jpg") }

    private fun artistRef(id: String) = catalogue.artist(id).let {
        mapOf("id" to id, "name" to it?.name, "slug" to id, "albums_count" to (it?.let { a -> catalogue.albumsOf(a).size } ?: 0))
    }

    private fun album(a: Catalogue.Album): Map<String, Any?> = mapOf(
        "id" to a.id, "title" to a.title, "tracks_count" to catalogue.tracksOf(a).size,
        "duration" to catalogue.tracksOf(a).sumOf { it.duration }, "media_count" to 1,
        "released_at" to (a.year - 1970L) * 31_556_952L, "release_date_original" to "${a.year}-01-01",
        "image" to image("album", a.id), "artist" to artistRef(a.artist),
        "genre" to catalogue.genres.firstOrNull { it.id == a.genre }?.let { mapOf("id" to genreNumber(it.id).toInt(), "name" to it.name, "slug" to it.id) },
        "label" to mapOf("id" to "1", "name" to "Harbour Records", "slug" to "harbour"),
        "streamable" to true, "displayable" to true, "purchasable" to false, "hires" to false,
        "maximum_bit_depth" to 16, "maximum_sampling_rate" to 44.1
    )

    private fun track(t: Catalogue.Track): Map<String, Any?> {
        val album = catalogue.album(t.album)
        return mapOf(
            "id" to t.id, "title" to t.title, "duration" to t.duration, "media_number" to 1,
            "track_number" to (album?.let { catalogue.tracksOf(it).indexOf(t) + 1 } ?: 1),
            "performer" to artistRef(t.artist), "album" to album?.let(::album), "streamable" to true, "displayable" to true,
            "maximum_bit_depth" to 16, "maximum_sampling_rate" to 44.1
        )
    }

    private fun artist(a: Catalogue.Artist) = mapOf("id" to a.id, "name" to a.name, "slug" to a.id,
        "albums_count" to catalogue.albumsOf(a).size, "picture" to url + "image/artist/" + a.id + ".jpg", "image" to image("artist", a.id))

    private fun playlist(p: Catalogue.Playlist) = mapOf("id" to p.id, "name" to p.name(), "description" to p.description,
        "tracks_count" to p.tracks.size, "duration" to p.tracks.sumOf { catalogue.track(it)?.duration ?: 0 },
        "owner" to mapOf("id" to "0", "name" to "Veltabex"), "is_public" to true, "images" to listOf(url + "image/playlist/" + p.id + ".jpg"))

    private fun Catalogue.Playlist.name() = title

    private fun ownPlaylist(p: OwnPlaylist) = mapOf("id" to p.id, "name" to p.title, "description" to p.description,
        "tracks_count" to p.tracks.size, "duration" to p.tracks.sumOf { catalogue.track(it)?.duration ?: 0 },
        "owner" to mapOf("id" to "me", "name" to "me"), "is_public" to false, "images" to emptyList<String>())

    /** The sign-in page: its form, and for a known user a code sent back to the redirect address. */
    private fun signInPage(call: Call): MockResponse {
        val redirect = call.param("redirect_uri").orEmpty()
        if (call.method == "POST") {
            val user = catalogue.user(call.param("username"), call.param("password"))
            if (user != null) {
                val code = UUID.randomUUID().toString().also { synchronized(codes) { codes[it] = user.name } }
                return MockResponse().setResponseCode(302).setHeader("Location", redirect + (if ('?' in redirect) "&" else "?") + "code=" + code)
            }
        }
        return MockResponse().setResponseCode(if (call.method == "POST") 401 else 200).setHeader("Content-Type", "text/html").setBody(
            """<html><body><form method="post" action="signin"><input name="username"><input name="password" type="password">
              |<input type="hidden" name="redirect_uri" value="$redirect"><button>Sign in</button></form></body></html>""".trimMargin()
        )
    }

    /** The account's sign-in: a known user's name and password, or a code of the sign-in page. */
    private fun login(call: Call): MockResponse {
        val name = call.param("code")?.let { synchronized(codes) { codes.remove(it) } }
            ?: catalogue.user(call.param("username"), call.param("password"))?.name
            ?: return json(mapOf("status" to "error", "code" to 401, "message" to "Invalid username or password"), 401)
        val user = catalogue.users.first { it.name == name }
        return json(mapOf(
            "user" to mapOf("id" to (2001 + catalogue.users.indexOf(user)).toString(), "login" to name, "username" to name,
                "email" to user.email, "country_code" to "GB", "credential" to mapOf("id" to "1", "label" to "Studio",
                    "parameters" to mapOf("lossy_streaming" to true, "lossless_streaming" to true, "hires_streaming" to false,
                        "hires_purchases_streaming" to false))),
            "user_auth_token" to tokenFor(name)
        ))
    }
}
