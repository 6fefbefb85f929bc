package hosts.music.iheart

import hosts.music.Catalogue
import hosts.music.MusicServer
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the iHeart-style radio service (ApiEndpoints.API_URL and JalsaLinApi's paths): live
 * stations by genre, custom (artist) stations, podcasts and their episodes, activities, search, the
 * signed-in profile's favourites (added and removed), recent stations, recommendations and custom
 * stations made from a seed; the app's registration, the country's settings, sign-up of a new
 * account, and the account's sign-in (a session for a known e-mail and password, a refusal
 * otherwise). A profile's calls carry its profileId and sessionId.
 */
class IHeartServer : MusicServer() {
    /** Accounts made by sign-up: e-mail and password. */
    private val signedUp = HashMap<String, String>()
    private val stationSeeds = HashMap<String, String>()

    override fun account(name: String?, password: String?): String? =
        catalogue.users.firstOrNull { (it.email == name || it.name == name) && it.password == password }?.email
            ?: name?.takeIf { synchronized(signedUp) { signedUp[it] } == password && password != null }

    override fun answer(call: Call): MockResponse {
        val p = call.parts
        val query = call.param("q")
        return when {
            call.path == "/clients" -> json(mapOf("msg" to "registered"))
            call.path == "/location-config" -> json(mapOf("apiUrl" to url.removeSuffix("/"), "hostName" to "radio.local",
                "countryCode" to (call.param("countryCode") ?: "US")))
            call.path == "/users" -> signUp(call)
            call.path == "/accounts/login" -> signIn(call.param("email") ?: call.param("userName"), call.param("password"))
                ?.let { json(mapOf("userId" to profileOf(userOf(it)!!), "sessionId" to it, "accessToken" to it, "countryCode" to "US", "status" to "ACTIVE")) }
                ?: json(mapOf("status" to "FAILED", "userMessage" to "Wrong e-mail or password"), 401)
            call.path == "/live/genres" -> json(catalogue.genres.map { mapOf("id" to it.id, "name" to it.name) })
            call.path == "/live" -> json(catalogue.stations.filter { it.genre == call.param("genre") }.map(::live))
            p.size == 2 && p[0] == "live" -> catalogue.stations.firstOrNull { it.id == p[1] }
                ?.let { json(mapOf("name" to it.title, "description" to it.description)) } ?: notFound(call)
            call.path == "/custom/genres" -> json(catalogue.genres.map { mapOf("id" to it.id, "name" to it.name) })
            call.path == "/custom" -> json(catalogue.artists.filter { it.genre == call.param("genre") }.map(::custom))
            call.path == "/podcasts/genres" -> json(catalogue.genres.map { mapOf("id" to it.id, "name" to it.name, "image" to image("genre", it.id)) })
            call.path == "/podcasts" -> json(catalogue.shows.filter { it.genre == call.param("category") }.map(::podcast))
            p.size == 3 && p[0] == "podcasts" && p[2] == "episodes" -> catalogue.shows.firstOrNull { it.id == p[1] }?.let { show ->
                json(page((1..3).map { n ->
                    mapOf("id" to "${show.id}-e$n", "podcastId" to show.id, "podcastSlug" to show.id, "title" to "${show.title}, part $n",
                        "subTitle" to show.title, "duration" to 1800, "description" to show.description)
                }, call.param("offset")?.toIntOrNull(), call.param("limit")?.toIntOrNull()))
            } ?: notFound(call)
            call.path == "/activities" -> json(catalogue.moods.map { mood ->
                mapOf("activity_name" to mood.name, "icons" to listOf(mapOf("image_url" to image("mood", mood.id))),
                    "playlists" to listOf(mapOf("name" to mood.name, "stations" to catalogue.stations.map(::station))))
            })
            p.size == 2 && p[0] == "artists" -> catalogue.artist(p[1])?.let { json(mapOf("id" to it.id, "name" to it.name)) } ?: notFound(call)
            call.path == "/search" -> json(search(call.param("type"), query))
            p.size >= 3 && p[0] == "profiles" -> profile(call, p)
            p.size == 3 && p[0] == "featured" && p[2] == "station" -> withUser(call) { makeStation(it, p[1]) }
            p.size == 3 && p[0] == "stations" && p[2] == "stream" -> withUser(call) { json(mapOf("daySkipsRemaining" to 6, "hourSkipsRemaining" to 6)) }
            else -> notFound(call)
        }
    }

    private fun profile(call: Call, p: List<String>): MockResponse = withUser(call) { user ->
        if (p[1] != profileOf(user)) return@withUser unauthorized()
        when {
            p[2] == "favorites" && p.size == 3 && call.method == "GET" -> json(page(
                kept(user, "favorites").mapNotNull(::favourite), call.param("offset")?.toIntOrNull(), call.param("limit")?.toIntOrNull()))
            p[2] == "favorites" && p.size == 3 && call.method == "POST" -> {
                val key = call.param("type") + ":" + call.param("id")
                if (favourite(key) == null) json(mapOf("error" to "no such station"), 404)
                else { keep(user, "favorites", listOf(key)); keep(user, "recents", listOf(key)); json(mapOf("success" to true)) }
            }
            p[2] == "favorites" && p.size == 5 && call.method == "DELETE" -> { drop(user, "favorites", listOf(p[3] + ":" + p[4])); json(mapOf("success" to true)) }
            p[2] == "recents" -> json(kept(user, "recents").asReversed().mapNotNull(::favourite).map {
                mapOf("id" to it["id"], "title" to it["name"], "radioType" to it["type"], "seedId" to it["id"])
            })
            p[2] == "recommendations" -> json(catalogue.stations.map {
                mapOf("contentId" to it.id, "label" to it.title, "subLabel" to it.city, "subType" to "LIVE", "type" to "LR",
                    "imagePath" to image("station", it.id), "link" to url + "live/" + it.id,
                    "content" to mapOf("streams" to mapOf("secure_hls_stream" to url + "stream/" + it.id + ".m3u8")))
            })
            p[2] == "stations" && call.method == "POST" ->
                makeStation(user, call.param("artistId") ?: call.param("trackId") ?: call.param("featuredId") ?: "")
            p[2] == "settings" -> json(mapOf("success" to true))
            else -> notFound(call)
        }
    }

    /** A custom station from its seed: the reply's body is the station's id. */
    private fun makeStation(user: String, seed: String): MockResponse {
        if (seed.isEmpty()) return json(mapOf("error" to "no seed"), 400)
        val id = "c-$seed"
        synchronized(stationSeeds) { stationSeeds[id] = seed }
        keep(user, "recents", listOf("CR:$seed"))
        return MockResponse().setBody(id)
    }

    /** A kept station ("type:id") as the favourites list gives it. */
    private fun favourite(key: String): Map<String, Any?>? {
        val type = key.substringBefore(':')
        val id = key.substringAfter(':')
        val name = when (type) {
            "LR" -> catalogue.stations.firstOrNull { it.id == id }?.title
            "CR" -> catalogue.artist(id)?.name ?: catalogue.track(id)?.title
            "CT" -> catalogue.shows.firstOrNull { it.id == id }?.title
            else -> null
        } ?: return null
        return mapOf("id" to id, "name" to name, "type" to type, "stationType" to type,
            "artistSeed" to if (type == "CR" && catalogue.artist(id) != null) id else "",
            "trackSeed" to if (type == "CR" && catalogue.track(id) != null) id else "",
            "seedShow" to if (type == "CT") id else "", "featuredStationId" to "")
    }

    private fun search(type: String?, query: String?): List<Any> = when (type) {
        "station" -> catalogue.stations.filter { Catalogue.matches(it.title, query) || Catalogue.matches(it.city, query) }
            .map { mapOf("id" to it.id, "name" to it.title, "description" to it.description, "newlogo" to image("station", it.id)) }
        "artist" -> catalogue.artists.filter { Catalogue.matches(it.name, query) }.map { mapOf("artistId" to it.id, "artistName" to it.name) }
        "song" -> catalogue.tracks.filter { Catalogue.matches(it.title, query) }
            .map { mapOf("trackId" to it.id, "title" to it.title, "artistId" to it.artist, "artist" to catalogue.artist(it.artist)?.name) }
        "podcast" -> catalogue.shows.filter { Catalogue.matches(it.title, query) }
            .map { mapOf("id" to it.id, "title" to it.title, "subtitle" to it.description, "imagePath" to image("show", it.id)) }
        else -> emptyList()
    }

    private fun signUp(call: Call): MockResponse {
        val email = call.param("email").orEmpty()
        val password = call.param("password").orEmpty()
        val taken = catalogue.users.any { it.email == email } || synchronized(signedUp) { email in signedUp }
        val error = when {
            !email.matches(Regex(".+@.+")) -> "The e-mail address is not valid."
            password.length < 4 -> "The password is too short."
            taken -> "An account with this e-mail address already exists."
            call.param("zipCode").isNullOrBlank() || call.param("birthYear")?.toIntOrNull() == null -> "The zip code and birth year are needed."
            else -> null
        }
        if (error != null) return json(mapOf("success" to false, "errors_description" to error))
        synchronized(signedUp) { signedUp[email] = password }
        return json(mapOf("success" to true))
    }

    private fun withUser(call: Call, answer: (String) -> MockResponse): MockResponse =
        userOf(call.param("sessionId"))?.let(answer) ?: unauthorized()

    /** The profile id of an account: its e-mail address's name part and a number. */
    private fun profileOf(user: String) = "p-" + user.substringBefore('@')

    private fun image(kind: String, id: String) = url + "image/$kind/$id.png"

    private fun live(s: Catalogue.Station) = mapOf("id" to s.id, "name" to s.title, "responseType" to "LIVE",
        "description" to s.description, "logo" to image("station", s.id))

    private fun station(s: Catalogue.Station) = mapOf("id" to s.id, "name" to s.title, "description" to s.description,
        "link" to url + "live/" + s.id, "kind" to "live", "img" to image("station", s.id))

    private fun custom(a: Catalogue.Artist) = mapOf("contentId" to a.id, "label" to a.name, "subType" to "ARTIST", "type" to "CR",
        "imagePath" to image("artist", a.id))

    private fun podcast(s: Catalogue.Station) = mapOf("id" to s.id, "title" to s.title, "subtitle" to s.genre, "description" to s.description)
}
