/*
 * Answers requests the way the TIDAL web API does, from the shared catalogue. Only the sign-in and
 * token paths work without a bearer token. For every other path, the token is mapped to a user,
 * and the path parts are routed to helpers that build JSON maps from catalogue entries. Per-server
 * state is limited to the sign-in and refresh codes and to a change counter for each own playlist,
 * which serves as its ETag.
 */
package hosts.music.tidal

import hosts.music.Catalogue
import hosts.music.MusicServer
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

/**
 * Stand-in for the TIDAL service (TidalUrls' addresses): the catalogue's pages (featured, rising,
 * genres, moods, mixes, recommended albums and playlists), albums, artists, playlists and tracks,
 * search, the signed-in user's favourites and own playlists (added to and removed from), the
 * session, and the subscription check, which finds none. The sign-in page sends a code back to the
 * redirect address for a known user and refuses a wrong password; the token call trades that code
 * (or a refresh token) for the account's token. Every API call needs a token.
 */
class TidalServer : MusicServer() {
    private val codes = HashMap<String, String>()
    private val etags = HashMap<String, Int>()

    override fun answer(call: Call): MockResponse {
        when (call.path) {
            "/authorize" -> return authorize(call)
            "/oauth2/token" -> return token(call)
        }
        val user = userOf(call.bearer()) ?: return unauthorized()
        val p = call.parts
        val offset = call.param("offset")?.toIntOrNull()
        val limit = call.param("limit")?.toIntOrNull()
        fun list(items: List<Any>) = json(mapOf("limit" to (limit ?: items.size), "offset" to (offset ?: 0),
            "totalNumberOfItems" to items.size, "items" to page(items, offset, limit)))
        return when {
            p.isEmpty() -> list(pages("featured") + pages("genres") + pages("moods"))
            p[0] == "sessions" -> json(mapOf("sessionId" to "session-" + call.bearer(), "userId" to userId(user)))
            // the pages under featured, rising, genres and moods, as a plain array; each names its path under its kind's
            p.size == 1 && p[0] in PAGES -> json(pages(p[0]))
            p.size == 2 && p[0] in PAGES -> pages(p[0]).firstOrNull { it["path"] == p[1] }?.let { json(it) } ?: notFound(call)
            p.size == 3 && p[0] in PAGES -> list(section(p[0], p[1], p[2]))
            p == listOf("mixes") -> list(catalogue.genres.map { mapOf("id" to "mix-" + it.id, "title" to it.name + " Mix", "mixType" to "GENRE_MIX") })
            p.size == 3 && p[0] == "mixes" && p[2] == "items" -> list(catalogue.tracks.filter { "mix-" + catalogue.album(it.album)?.genre == p[1] }.map(::track))
            p == listOf("master", "recommended", "albums") -> list(catalogue.albums.map(::album))
            p == listOf("master", "recommended", "playlists") -> list(catalogue.playlists.map(::playlist))
            p[0] == "albums" -> albums(call, p, ::list)
            p[0] == "artists" -> artists(call, p, ::list)
            p[0] == "tracks" -> {
                val track = catalogue.track(p[1]) ?: return notFound(call)
                if (p.size == 3) list(catalogue.tracks.filter { it.artist == track.artist }.map(::track)) else json(track(track))
            }
            p[0] == "playlists" -> playlists(call, p, ::list)
            p[0] == "users" && p.size >= 3 -> {
                if (p[1] != userId(user)) return unauthorized()
                users(call, user, p.drop(2), ::list)
            }
            p == listOf("search") -> json(search(call.param("query"), call.param("types").orEmpty()))
            else -> notFound(call)
        }
    }

    /** The pages of the catalogue under featured, rising, genres and moods, and their sections. */
    private fun pages(kind: String): List<Map<String, Any>> = when (kind) {
        "featured" -> listOf(page("New", "new", albums = true, playlists = true, tracks = true),
            page("Top", "top", albums = true, artists = true, tracks = true))
        "rising" -> listOf(page("Rising", "new", albums = true, tracks = true))
        "genres" -> catalogue.genres.map { page(it.name, it.id, albums = true, artists = true, playlists = true, tracks = true) }
        "moods" -> catalogue.moods.map { page(it.name, it.id, playlists = true) }
        else -> emptyList()
    }

    private fun page(name: String, path: String, albums: Boolean = false, artists: Boolean = false, playlists: Boolean = false, tracks: Boolean = false) =
        mapOf("name" to name, "path" to path, "image" to "page-" + path, "hasAlbums" to albums,
            "hasArtists" to artists, "hasPlaylists" to playlists, "hasTracks" to tracks)

    private fun section(kind: String, id: String, part: String): List<Any> {
        val genre = if (kind == "genres") id else null
        val albums = catalogue.albums.filter { genre == null || it.genre == genre }
            .let { if (id == "new") it.sortedByDescending { a -> a.year } else it }
        return when (part) {
            "albums" -> albums.map(::album)
            "tracks" -> albums.flatMap { catalogue.tracksOf(it) }.map(::track)
            "artists" -> catalogue.artists.filter { genre == null || it.genre == genre }.map(::artist)
            "playlists" -> catalogue.playlists.filter { (kind != "genres" || it.genre == id) && (kind != "moods" || it.mood == id) }.map(::playlist)
            else -> emptyList()
        }
    }

    private fun albums(call: Call, p: List<String>, list: (List<Any>) -> MockResponse): MockResponse {
        val album = catalogue.album(p.getOrNull(1)) ?: return notFound(call)
        return when (p.getOrNull(2)) {
            null -> json(album(album))
            "tracks" -> list(catalogue.tracksOf(album).map(::track))
            "similar" -> list(catalogue.albums.filter { it.genre == album.genre && it.id != album.id }.map(::album))
            else -> notFound(call)
        }
    }

    private fun artists(call: Call, p: List<String>, list: (List<Any>) -> MockResponse): MockResponse {
        val artist = catalogue.artist(p.getOrNull(1)) ?: return notFound(call)
        return when (p.getOrNull(2)) {
            null -> json(artist(artist))
            "toptracks", "radio" -> list(catalogue.albumsOf(artist).flatMap { catalogue.tracksOf(it) }.map(::track))
            // The artist's albums; as EPs and singles, none.
            "albums" -> list(if (call.param("filter") == "EPSANDSINGLES") emptyList() else catalogue.albumsOf(artist).map(::album))
            "bio" -> json(mapOf("text" to artist.bio))
            "related" -> list(catalogue.artists.filter { it.genre == artist.genre && it.id != artist.id }.map(::artist))
            else -> notFound(call)
        }
    }

    private fun playlists(call: Call, p: List<String>, list: (List<Any>) -> MockResponse): MockResponse {
        val id = p.getOrNull(1)
        val own = ownPlaylist(id)
        val shared = catalogue.playlist(id)
        val tracks = own?.tracks ?: shared?.tracks ?: return notFound(call)
        return when {
            p.size == 2 -> json(if (own != null) ownPlaylist(own) else playlist(shared!!))
            p.size == 3 && p[2] == "tracks" && call.method == "GET" -> list(tracks.mapNotNull { catalogue.track(it) }.map(::track))
            p.size == 3 && p[2] == "items" && call.method == "GET" ->
                list(tracks.mapNotNull { catalogue.track(it) }.map { mapOf("type" to "track", "item" to track(it)) }).setHeader("ETag", etag(id!!))
            own == null -> json(mapOf("userMessage" to "not your playlist"), 403)
            call.header("If-None-Match") != etag(id!!) -> json(mapOf("userMessage" to "the playlist has changed"), 412)
            p.size == 3 && p[2] == "items" && call.method == "POST" -> {
                val ids = call.param("itemIds").orEmpty().split(',').filter { catalogue.track(it) != null }
                own.tracks.addAll(call.param("toIndex")?.toIntOrNull()?.coerceIn(0, own.tracks.size) ?: own.tracks.size, ids)
                changed(id).let { json(ownPlaylist(own)).setHeader("ETag", it) }
            }
            p.size == 4 && p[2] == "items" && call.method == "DELETE" -> {
                p[3].split(',').mapNotNull { it.toIntOrNull() }.sortedDescending().filter { it in own.tracks.indices }.forEach { own.tracks.removeAt(it) }
                changed(id).let { json(ownPlaylist(own)).setHeader("ETag", it) }
            }
            else -> notFound(call)
        }
    }

    private fun users(call: Call, user: String, p: List<String>, list: (List<Any>) -> MockResponse): MockResponse = when {
        // Every account gets a FREE subscription with premiumAccess false here, whereas TIDAL
        // reports the account's actual subscription.
        p == listOf("subscription") -> json(mapOf("premiumAccess" to false, "subscription" to mapOf("type" to "FREE")))
        p == listOf("favorites", "ids") -> json(mapOf("ALBUM" to kept(user, "albums"), "ARTIST" to kept(user, "artists"),
            "PLAYLIST" to kept(user, "playlists"), "TRACK" to kept(user, "tracks")))
        p.size == 2 && p[0] == "favorites" && call.method == "GET" ->
            list(kept(user, p[1]).asReversed().mapNotNull { favourite(p[1], it) }.map { mapOf("created" to "", "item" to it) })
        p.size == 2 && p[0] == "favorites" && call.method == "POST" -> {
            val key = mapOf("tracks" to "trackIds", "albums" to "albumIds", "artists" to "artistIds", "playlists" to "uuids")[p[1]]
            val ids = call.param(key ?: "").orEmpty().split(',').filter { favourite(p[1], it) != null }
            if (ids.isEmpty()) json(mapOf("userMessage" to "nothing to add"), 400) else { keep(user, p[1], ids); json(mapOf<String, Any>()) }
        }
        p.size == 3 && p[0] == "favorites" && call.method == "DELETE" -> { drop(user, p[1], p[2].split(',')); json(mapOf<String, Any>()) }
        p == listOf("playlistsAndFavoritePlaylists") -> list(
            ownPlaylists(user).map { mapOf("type" to "USER_CREATED", "playlist" to ownPlaylist(it)) } +
                kept(user, "playlists").mapNotNull { catalogue.playlist(it) }.map { mapOf("type" to "FAVORITE", "playlist" to playlist(it)) }
        )
        p == listOf("playlists") && call.method == "POST" -> {
            val title = call.param("title")
            if (title.isNullOrBlank()) json(mapOf("userMessage" to "a playlist needs a title"), 400)
            else createPlaylist(user, title, call.param("description").orEmpty()).let { json(ownPlaylist(it)).setHeader("ETag", etag(it.id)) }
        }
        p == listOf("playlists") -> list(ownPlaylists(user).map(::ownPlaylist))
        else -> notFound(call)
    }

    private fun favourite(kind: String, id: String): Any? = when (kind) {
        "tracks" -> catalogue.track(id)?.let(::track)
        "albums" -> catalogue.album(id)?.let(::album)
        "artists" -> catalogue.artist(id)?.let(::artist)
        "playlists" -> catalogue.playlist(id)?.let(::playlist)
        else -> null
    }

    private fun search(query: String?, types: String): Map<String, Any> {
        // Search answers every match at offset 0 and ignores any limit or offset in the call,
        // unlike TIDAL, which pages search results.
        fun result(items: List<Any>) = mapOf("limit" to items.size, "offset" to 0, "totalNumberOfItems" to items.size, "items" to items)
        val tracks = catalogue.tracks.filter { Catalogue.matches(it.title, query) || Catalogue.matches(catalogue.artist(it.artist)?.name, query) }
        val albums = catalogue.albums.filter { Catalogue.matches(it.title, query) || Catalogue.matches(catalogue.artist(it.artist)?.name, query) }
        val artists = catalogue.artists.filter { Catalogue.matches(it.name, query) }
        val playlists = catalogue.playlists.filter { Catalogue.matches(it.title, query) }
        val wanted = types.uppercase().split(',')
        val answer = LinkedHashMap<String, Any>()
        if ("TRACKS" in wanted) answer["tracks"] = result(tracks.map(::track))
        if ("ALBUMS" in wanted) answer["albums"] = result(albums.map(::album))
        if ("ARTISTS" in wanted) answer["artists"] = result(artists.map(::artist))
        if ("PLAYLISTS" in wanted) answer["playlists"] = result(playlists.map(::playlist))
        if ("TOP" in wanted || "TOPHITS" in wanted) answer["topHits"] =
            (artists.map { "ARTISTS" to artist(it) } + albums.map { "ALBUMS" to album(it) } + tracks.map { "TRACKS" to track(it) })
                .map { mapOf("type" to it.first, "value" to it.second) }
        return answer
    }

    private fun artistRef(id: String) = catalogue.artist(id).let { mapOf("id" to id, "name" to it?.name) }

    private fun track(t: Catalogue.Track): Map<String, Any?> {
        val album = catalogue.album(t.album)
        // Every track is marked LOSSLESS and streamable here, whereas TIDAL reports each track's
        // own audio quality and streaming rights.
        return mapOf("id" to t.id, "title" to t.title, "duration" to t.duration, "allowStreaming" to true,
            "trackNumber" to (album?.let { catalogue.tracksOf(it).indexOf(t) + 1 } ?: 1), "audioQuality" to "LOSSLESS",
            "artist" to artistRef(t.artist), "artists" to listOf(artistRef(t.artist)),
            "album" to mapOf("id" to t.album, "title" to album?.title, "cover" to "album-" + t.album))
    }

    /**
     * The release date is always the first of January of the album's year here, not the album's
     * actual release date as TIDAL gives it.
     */
    private fun album(a: Catalogue.Album) = mapOf("id" to a.id, "title" to a.title, "cover" to "album-" + a.id,
        "numberOfTracks" to catalogue.tracksOf(a).size, "releaseDate" to "${a.year}-01-01", "audioQuality" to "LOSSLESS",
        "allowStreaming" to true, "artist" to artistRef(a.artist), "artists" to listOf(artistRef(a.artist)))

    private fun artist(a: Catalogue.Artist) = mapOf("id" to a.id, "name" to a.name, "picture" to "artist-" + a.id)

    private fun playlist(p: Catalogue.Playlist) = mapOf("uuid" to p.id, "title" to p.title, "description" to p.description,
        "numberOfTracks" to p.tracks.size, "type" to "EDITORIAL", "squareImage" to "playlist-" + p.id)

    private fun ownPlaylist(p: OwnPlaylist) = mapOf("uuid" to p.id, "title" to p.title, "description" to p.description,
        "numberOfTracks" to p.tracks.size, "type" to "USER", "squareImage" to "playlist-" + p.id)

    private fun etag(id: String) = "\"" + synchronized(etags) { etags[id] ?: 0 } + "\""

    private fun changed(id: String): String { synchronized(etags) { etags[id] = (etags[id] ?: 0) + 1 }; return etag(id) }

    /** The account's number, as the service gives it: its place among the known users. */
    private fun userId(name: String) = (1001 + catalogue.users.indexOfFirst { it.name == name }).toString()

    private fun authorize(call: Call): MockResponse {
        val redirect = call.param("redirect_uri").orEmpty()
        if (call.method == "POST") {
            val user = catalogue.user(call.param("username"), call.param("password"))
                ?: return form(redirect, "Wrong user name or password.").setResponseCode(401)
            val code = UUID.randomUUID().toString().also { synchronized(codes) { codes[it] = user.name } }
            return MockResponse().setResponseCode(302).setHeader("Location", redirect + (if ('?' in redirect) "&" else "?") + "code=" + code)
        }
        return form(redirect, "")
    }

    private fun form(redirect: String, error: String) = MockResponse().setHeader("Content-Type", "text/html").setBody(
        """<html><body><p>$error</p><form method="post" action="authorize"><input name="username">
          |<input name="password" type="password"><input type="hidden" name="redirect_uri" value="$redirect">
          |<button>Log in</button></form></body></html>""".trimMargin()
    )

    /** The token call: an authorization code, or a refresh token, for the account's tokens. */
    private fun token(call: Call): MockResponse {
        val grant = if (call.param("grant_type") == "refresh_token") call.param("refresh_token") else call.param("code")
        val name = synchronized(codes) { codes.remove(grant) } ?: return json(mapOf("error" to "invalid_grant"), 400)
        val token = tokenFor(name)
        val refresh = UUID.randomUUID().toString().also { synchronized(codes) { codes[it] = name } }
        return json(mapOf("access_token" to token, "refresh_token" to refresh, "expires_in" to 86400,
            "user" to mapOf("userId" to userId(name).toLong(), "username" to name)))
    }

    private companion object {
        val PAGES = setOf("featured", "rising", "genres", "moods")
    }
}
