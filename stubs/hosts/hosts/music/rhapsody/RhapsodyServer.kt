/*
 * Posts, stations and listens here are always empty lists, and every album gets the same label and
 * a single disc, unlike the live service, whose albums carry their own labels.
 */
package hosts.music.rhapsody

import hosts.music.Catalogue
import hosts.music.MusicServer
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the Rhapsody-style service's API (RhapsodyApiUrls' v1 paths, both of its host names
 * answering here): the top and new tracks, albums and artists, genres and featured tags, albums,
 * artists and tracks, search, and for the signed-in user (the token in the query or a bearer
 * token) the favourites, the library and own playlists, which the user's adds and removes change
 * (each add or removal of a favourite or a library item prints a line, `[Rhapsody] ann keeps ...`);
 * no editorial posts or stations. oauth/access_token gives a token for a known user's name and
 * password, and refuses anything else.
 */
class RhapsodyServer : MusicServer() {

    override fun answer(call: Call): MockResponse {
        if (call.path == "/oauth/access_token") {
            val token = signIn(call.param("username"), call.param("password"))
                ?: return json(mapOf("code" to "UnauthorizedError", "message" to "Invalid username or password"), 401)
            return json(mapOf("access_token" to token, "refresh_token" to token, "expires_in" to "86399", "token_type" to "bearer",
                "username" to call.param("username"), "catalog" to "US"))
        }
        val p = call.parts.drop(1) // after the version (v1, v2.2)
        val user = userOf(call.param("access_token") ?: call.bearer())
        val offset = call.param("offset")?.toIntOrNull()
        val limit = call.param("limit")?.toIntOrNull()
        fun list(items: List<Any>) = json(page(items, offset, limit))
        val albums = catalogue.albums
        return when {
            p == listOf("tracks", "top") -> list(catalogue.tracks.map(::track))
            p.size == 2 && p[0] == "tracks" -> catalogue.track(p[1])?.let { json(track(it)) } ?: notFound(call)
            p == listOf("albums", "top") || p == listOf("albums", "picks") -> list(albums.map(::album))
            p == listOf("albums", "new") -> list(albums.sortedByDescending { it.year }.map(::album))
            p.size >= 2 && p[0] == "albums" -> {
                val album = catalogue.album(p[1]) ?: return notFound(call)
                if (p.getOrNull(2) == "tracks") list(catalogue.tracksOf(album).map(::track))
                else json(album(album) + ("tracks" to catalogue.tracksOf(album).map(::track)))
            }
            p == listOf("artists", "top") -> list(catalogue.artists.map(::artist))
            p.size >= 2 && p[0] == "artists" -> {
                val artist = catalogue.artist(p[1]) ?: return notFound(call)
                when (p.getOrNull(2)) {
                    null -> json(artist(artist))
                    "albums" -> list(catalogue.albumsOf(artist).map(::album))
                    "tracks" -> list(catalogue.albumsOf(artist).flatMap { catalogue.tracksOf(it) }.map(::track))
                    "similar" -> json(mapOf("related" to catalogue.artists.filter { it.genre == artist.genre && it.id != artist.id }.map(::artist)))
                    "bio" -> json(mapOf("bio" to artist.bio, "blurbs" to listOf(artist.bio)))
                    else -> notFound(call)
                }
            }
            p == listOf("genres") -> list(catalogue.genres.map(::genre))
            p.size >= 2 && p[0] == "genres" -> {
                val genre = catalogue.genres.firstOrNull { it.id == p[1] } ?: return notFound(call)
                val inGenre = albums.filter { it.genre == genre.id }
                when (p.drop(2)) {
                    emptyList<String>() -> json(genre(genre))
                    listOf("tracks", "top") -> list(inGenre.flatMap { catalogue.tracksOf(it) }.map(::track))
                    listOf("albums", "top"), listOf("albums", "new") -> list(inGenre.map(::album))
                    listOf("artists", "top") -> list(catalogue.artists.filter { it.genre == genre.id }.map(::artist))
                    listOf("playlists") -> list(catalogue.playlists.filter { it.genre == genre.id }.map(::playlist))
                    listOf("posts"), listOf("stations") -> list(emptyList())
                    else -> notFound(call)
                }
            }
            p == listOf("tags", "featured") -> list(catalogue.genres.map { mapOf("id" to it.id, "name" to it.name, "type" to "genre") })
            p.size >= 2 && p[0] == "tags" -> list(catalogue.playlists.filter { it.genre == p[1] || it.mood == p[1] }.map(::playlist))
            p == listOf("posts") || p.getOrNull(0) == "posts" -> list(emptyList())
            p.size >= 2 && p[0] == "playlists" -> catalogue.playlist(p[1])?.let { pl ->
                if (p.getOrNull(2) == "tracks") list(pl.tracks.mapNotNull { catalogue.track(it) }.map(::track)) else json(playlist(pl))
            } ?: notFound(call)
            p.getOrNull(0) == "stations" -> list(emptyList())
            p == listOf("search") -> {
                val query = call.param("q")
                list(when (call.param("type")) {
                    "album" -> albums.filter { Catalogue.matches(it.title, query) }.map(::album)
                    "artist" -> catalogue.artists.filter { Catalogue.matches(it.name, query) }.map(::artist)
                    "playlist" -> catalogue.playlists.filter { Catalogue.matches(it.title, query) }.map(::playlist)
                    else -> catalogue.tracks.filter { Catalogue.matches(it.title, query) }.map(::track)
                })
            }
            p.getOrNull(0) == "me" -> user?.let { me(call, it, p.drop(1), ::list) } ?: unauthorized()
            else -> notFound(call)
        }
    }

    /** The signed-in user's part: favourites, library, own playlists, listens and stations. */
    private fun me(call: Call, user: String, p: List<String>, list: (List<Any>) -> MockResponse): MockResponse {
        val id = call.param("id")
        return when {
            p == listOf("favorites") && call.method == "GET" -> list(kept(user, "favorites").mapNotNull { catalogue.track(it) }.map(::track))
            // a form's id, or the JSON {"favorites":[{"id":...}]}
            p == listOf("favorites") && call.method in setOf("POST", "PUT") -> added(user, "favorites", id ?: runCatching {
                (gson.fromJson(call.body, Map::class.java)["favorites"] as List<*>).map { (it as Map<*, *>)["id"].toString() }.firstOrNull()
            }.getOrNull())
            p == listOf("favorites", "status") -> json(mapOf("status" to call.param("ids").orEmpty().split(',').map {
                mapOf("id" to it, "favorite" to (it in kept(user, "favorites")))
            }))
            p.size == 2 && p[0] == "favorites" && call.method == "DELETE" -> dropped(user, "favorites", p[1])
            p.size >= 2 && p[0] == "library" -> library(call, user, p.drop(1), list)
            p == listOf("playlists") && call.method == "POST" -> {
                val name = call.param("name") ?: gsonName(call.body)
                if (name.isNullOrBlank()) json(mapOf("code" to "BadRequestError"), 400) else json(ownPlaylist(createPlaylist(user, name)))
            }
            p == listOf("playlists") -> list(ownPlaylists(user).map(::ownPlaylist))
            p.size >= 2 && p[0] == "playlists" -> {
                val own = ownPlaylists(user).firstOrNull { it.id == p[1] } ?: return notFound(call)
                when {
                    p.size == 2 && call.method == "DELETE" -> { deletePlaylist(user, own.id); json(mapOf<String, Any>()) }
                    p.size == 2 -> json(ownPlaylist(own))
                    call.method == "POST" -> { id?.takeIf { catalogue.track(it) != null }?.let { own.tracks.add(it) }; json(ownPlaylist(own)) }
                    call.method == "DELETE" -> { own.tracks.removeAll(listOf(p.getOrNull(3) ?: id)); json(ownPlaylist(own)) }
                    else -> list(own.tracks.mapNotNull { catalogue.track(it) }.map(::track))
                }
            }
            p.getOrNull(0) == "stations" || p.getOrNull(0) == "listens" -> list(emptyList())
            else -> notFound(call)
        }
    }

    private fun library(call: Call, user: String, p: List<String>, list: (List<Any>) -> MockResponse): MockResponse {
        val kind = p[0]
        return when {
            call.method == "POST" -> added(user, "library-$kind", call.param("id") ?: p.getOrNull(1))
            call.method == "DELETE" -> dropped(user, "library-$kind", p.getOrNull(1) ?: call.param("id"))
            kind == "tracks" -> list(kept(user, "library-tracks").mapNotNull { catalogue.track(it) }.map(::track))
            kind == "albums" && p.size == 3 -> list(catalogue.album(p[1])?.let { catalogue.tracksOf(it).map(::track) }.orEmpty())
            kind == "albums" -> list(kept(user, "library-albums").mapNotNull { catalogue.album(it) }.map(::album))
            kind == "artists" && p.size == 3 -> list(catalogue.artist(p[1])?.let { catalogue.albumsOf(it).map(::album) }.orEmpty())
            kind == "artists" -> list(kept(user, "library-artists").mapNotNull { catalogue.artist(it) }.map(::artist))
            else -> notFound(call)
        }
    }

    private fun added(user: String, kind: String, id: String?): MockResponse {
        val known = id != null && (catalogue.track(id) ?: catalogue.album(id) ?: catalogue.artist(id)) != null
        if (!known) return json(mapOf("code" to "NotFoundError", "message" to "no such item"), 404)
            .also { println("[Rhapsody] refuses $user's $kind add of \"${id.orEmpty()}\": no such item") }
        keep(user, kind, listOf(id!!))
        println("[Rhapsody] $user keeps $kind $id: ${kept(user, kind)}")
        return json(mapOf<String, Any>())
    }

    private fun dropped(user: String, kind: String, id: String?): MockResponse {
        drop(user, kind, listOfNotNull(id))
        println("[Rhapsody] $user drops $kind $id: ${kept(user, kind)}")
        return json(mapOf<String, Any>())
    }

    private fun gsonName(body: String) = runCatching { gson.fromJson(body, Map::class.java)?.get("name")?.toString() }.getOrNull()

    private fun images(kind: String, id: String) = listOf(mapOf("url" to url + "image/$kind/$id.jpg", "width" to 500, "height" to 500))

    private fun artistRef(id: String) = mapOf("id" to id, "name" to catalogue.artist(id)?.name)

    private fun track(t: Catalogue.Track) = mapOf("id" to t.id, "name" to t.title, "duration" to t.duration, "disc" to "1",
        "artist" to artistRef(t.artist), "album" to mapOf("id" to t.album, "name" to catalogue.album(t.album)?.title),
        "genre" to mapOf("id" to catalogue.album(t.album)?.genre))

    /**
     * The release time is worked out from the year alone, as milliseconds in average Gregorian
     * years since 1970, rather than from a real release date: for 2000 it is 30 × 31,556,952,000 =
     * 946,708,560,000.
     */
    private fun album(a: Catalogue.Album) = mapOf("id" to a.id, "name" to a.title, "label" to "Harbour Records", "discCount" to "1",
        "artist" to artistRef(a.artist), "images" to images("album", a.id), "released" to (a.year - 1970L) * 31_556_952_000L)

    private fun artist(a: Catalogue.Artist) = mapOf("id" to a.id, "name" to a.name, "genre" to mapOf("id" to a.genre))

    private fun genre(g: Catalogue.Named) = mapOf("id" to g.id, "name" to g.name, "description" to g.name + " music")

    private fun playlist(p: Catalogue.Playlist) = mapOf("id" to p.id, "name" to p.title, "description" to p.description,
        "author" to "Editors", "numberOfTracks" to p.tracks.size.toString())

    private fun ownPlaylist(p: OwnPlaylist) = mapOf("id" to p.id, "name" to p.title, "description" to p.description,
        "author" to "me", "numberOfTracks" to p.tracks.size.toString())
}
