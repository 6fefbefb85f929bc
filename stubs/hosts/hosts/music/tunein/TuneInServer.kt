package hosts.music.tunein

import hosts.music.Catalogue
import hosts.music.MusicServer
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

/**
 * Stand-in for the TuneIn radio service (TuneInUrls' addresses): the home, browse and genre pages,
 * station and show profiles, a station's stream, search, the signed-in user's follows (added and removed with
 * favorites/{id}) and profile; the sign-in page, which sends a code back to the app's redirect
 * address for a known user and refuses a wrong password, the account's token by that code, and
 * sign-out; the premium page, which finds no subscription.
 */
class TuneInServer : MusicServer() {
    /** Codes that the sign-in page handed out, and whose they are; the refresh tokens likewise. */
    private val codes = HashMap<String, String>()

    override fun answer(call: Call): MockResponse {
        val user = userOf(call.bearer())
        return when {
            call.path == "/categories/home" -> json(home(user))
            call.path == "/categories/browse" -> json(mapOf("Header" to mapOf("Title" to "Browse"), "Items" to catalogue.genres.map {
                mapOf("GuideId" to "g-" + it.id, "Title" to it.name, "Type" to "Link", "Actions" to mapOf("Browse" to mapOf("Url" to link("categories/" + it.id))))
            }))
            call.parts.size == 2 && call.parts[0] == "categories" -> {
                val genre = catalogue.genres.firstOrNull { it.id == call.parts[1] } ?: return notFound(call)
                json(mapOf("Header" to mapOf("Title" to genre.name), "Items" to (catalogue.stations + catalogue.shows)
                    .filter { it.genre == genre.id }.map { item(it, user) }))
            }
            call.path == "/profiles" -> json(search(call.param("query"), user))
            call.path == "/profiles/me" -> user?.let {
                json(mapOf("Header" to mapOf("Title" to it), "Items" to listOf(mapOf("GuideId" to "u-$it", "Title" to it, "Type" to "Profile"))))
            } ?: unauthorized()
            call.path == "/profiles/me/follows" -> user?.let {
                json(mapOf("Items" to listOf(mapOf("Title" to "Favorites", "Children" to kept(it, "follows").mapNotNull { id -> catalogue.station(id) }.map { s -> item(s, user) }))))
            } ?: unauthorized()
            call.parts.size == 2 && call.parts[0] == "profiles" -> catalogue.station(call.parts[1])
                ?.let { json(mapOf("Items" to listOf(item(it, user)))) } ?: notFound(call)
            call.parts.size == 2 && call.parts[0] == "favorites" -> {
                if (user == null) return unauthorized()
                val id = call.parts[1]
                if (catalogue.station(id) == null) return notFound(call)
                when (call.method) {
                    "POST" -> keep(user, "follows", listOf(id))
                    "DELETE" -> drop(user, "follows", listOf(id))
                    else -> return notFound(call)
                }
                json(mapOf("Status" to "200"))
            }
            // a station's stream: a few frames of silence
            call.parts.size == 2 && call.parts[0] == "tune" -> catalogue.stations.firstOrNull { it.id == call.parts[1] }
                ?.let { MockResponse().setHeader("Content-Type", "audio/mpeg").setBody(okio.Buffer().write(ByteArray(417))) } ?: notFound(call)
            call.path == "/authorize" -> authorize(call)
            call.path == "/account/refresh" -> {
                val grant = gson.fromJson(call.body, Map::class.java)?.get("refresh_token")?.toString()
                val name = synchronized(codes) { codes.remove(grant) } ?: return json(mapOf("message" to "invalid grant"), 401)
                val token = signInAs(name)
                val refresh = UUID.randomUUID().toString().also { synchronized(codes) { codes[it] = name } }
                json(mapOf("access_token" to token, "refresh_token" to refresh, "expires" to 3600))
            }
            call.path == "/account/logout" -> { signOut(call.bearer()); json(mapOf("Status" to "200")) }
            // The premium page: no subscription is found, so it answers the app's premium=false.
            call.path == "/premium" -> MockResponse().setResponseCode(302).setHeader("Location", "muzoplayer://tunein?premium=false")
            else -> notFound(call)
        }
    }

    private fun signInAs(name: String): String = tokenFor(name)

    /**
     * The sign-in page: GET shows its form; POST with a known user's name and password sends the
     * browser to the redirect address with a code, and a wrong one shows the form again, refused.
     */
    private fun authorize(call: Call): MockResponse {
        val redirect = call.param("redirect_uri").orEmpty()
        val state = call.param("state").orEmpty()
        if (call.method == "POST") {
            val user = catalogue.user(call.param("username"), call.param("password"))
            if (user != null) {
                val code = UUID.randomUUID().toString().also { synchronized(codes) { codes[it] = user.name } }
                val glue = if ('?' in redirect) "&" else "?"
                return MockResponse().setResponseCode(302).setHeader("Location", "$redirect${glue}code=$code&state=$state")
            }
            return form(redirect, state, "Wrong user name or password.").setResponseCode(401)
        }
        return form(redirect, state, "")
    }

    private fun form(redirect: String, state: String, error: String) = MockResponse().setHeader("Content-Type", "text/html").setBody(
        """<html><body><p>$error</p><form method="post" action="authorize">
          |<input name="username"><input name="password" type="password">
          |<input type="hidden" name="redirect_uri" value="$redirect"><input type="hidden" name="state" value="$state">
          |<button>Sign in</button></form></body></html>""".trimMargin()
    )

    private fun home(user: String?) = mapOf(
        "Header" to mapOf("Title" to "Home"),
        "Items" to catalogue.genres.map { genre ->
            mapOf(
                "GuideId" to "c-" + genre.id, "Title" to genre.name, "ContainerType" to "Stations",
                "ContainerNavigation" to mapOf("Url" to link("categories/" + genre.id), "Title" to genre.name),
                "Children" to (catalogue.stations + catalogue.shows).filter { it.genre == genre.id }.map { item(it, user) }
            )
        }
    )

    /** A station ("s...") or a show: its profile, play and follow actions. */
    private fun item(station: Catalogue.Station, user: String?): Map<String, Any> {
        val following = user != null && station.id in kept(user, "follows")
        val isStation = station.id.startsWith("s")
        val actions = mutableMapOf<String, Any>(
            "Profile" to mapOf("Url" to link("profiles/" + station.id)),
            "Follow" to mapOf("IsFollowing" to following, "FollowText" to if (following) "Unfollow" else "Follow")
        )
        if (isStation) actions["Play"] = mapOf("Url" to url + "tune/" + station.id)
        return mapOf(
            "GuideId" to station.id, "Title" to station.title, "Subtitle" to station.city,
            "Description" to station.description, "Image" to url + "image/" + station.id + ".png",
            "Type" to if (isStation) "Station" else "Program", "Actions" to actions,
            "Properties" to mapOf("Location" to mapOf("DisplayName" to station.city))
        )
    }

    /**
     * Search: the stations and shows whose title or genre holds the query, the stations in a
     * "Stations" container and the shows in a "Shows" one (a kind that finds none is left out).
     */
    private fun search(query: String?, user: String?): Map<String, Any?> {
        val found = (catalogue.stations + catalogue.shows).filter { Catalogue.matches(it.title, query) || Catalogue.matches(genreName(it.genre), query) }
        val containers = listOf("Stations" to found.filter { it.id.startsWith("s") }, "Shows" to found.filterNot { it.id.startsWith("s") })
        return mapOf("Header" to mapOf("Title" to query), "Items" to containers.filter { it.second.isNotEmpty() }.map { (title, items) ->
            mapOf("GuideId" to "search-" + title.lowercase(), "Title" to title, "ContainerType" to title, "Children" to items.map { item(it, user) })
        })
    }

    private fun genreName(id: String) = catalogue.genres.firstOrNull { it.id == id }?.name

    private fun link(path: String) = "$url$path?"
}
