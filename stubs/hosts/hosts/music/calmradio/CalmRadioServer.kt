package hosts.music.calmradio

import hosts.music.MusicServer
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the calm radio service's server (ElmeTecService's paths): the channels, the
 * categories and the videos of the catalogue, the signed-in user's recently played channels and
 * favourites (user and password in the query), the speaker's sign-in, and the licence check,
 * which finds no licence for anyone.
 */
class CalmRadioServer : MusicServer() {
    private val calm get() = catalogue.calm

    override fun answer(call: Call): MockResponse = when (call.path.removePrefix("/")) {
        "channels.json" -> json(mapOf("categories" to calm.groups.flatMap { it.categories }.map { category ->
            mapOf("category" to category.id, "channels" to calm.channels.filter { it.category == category.id }.map {
                mapOf("id" to it.id, "title" to it.title, "description" to it.description, "image" to image("channel", it.id), "free" to it.free)
            })
        }))
        "categories.json" -> json(mapOf("categories" to calm.groups.map { group ->
            mapOf("id" to group.id, "name" to group.name, "image" to image("group", group.id), "categories" to group.categories.map {
                mapOf("id" to it.id, "name" to it.name, "image" to image("category", it.id), "description" to it.description)
            })
        }))
        "videos.json" -> json(mapOf("videos" to calm.videos.map {
            mapOf("id" to it.id, "title" to it.title, "image" to image("video", it.id), "url" to url + "video/" + it.id + ".mp4")
        }))
        "recently_played" -> withUser(call) { user -> json(mapOf("channels" to calm.recent[user].orEmpty())) }
        "favorites" -> withUser(call) { user -> json(kept(user, "channels")) }
        "add_favorite" -> withUser(call) { user -> channel(call) { keep(user, "channels", listOf(it)); json(mapOf("result" to "ok")) } }
        "remove_favorite" -> withUser(call) { user -> channel(call) { drop(user, "channels", listOf(it)); json(mapOf("result" to "ok")) } }
        // The licence check: no account holds a licence here.
        "check" -> json(mapOf("license_count" to 0))
        // The speaker's sign-in with the user's name and password: a token for a known user.
        "login" -> signIn(call.param("user"), call.param("pass"))
            ?.let { json(mapOf("userName" to call.param("user"), "accessToken" to it)) }
            ?: json(mapOf("msg" to "wrong user name or password"), 401)
        else -> if (call.path.startsWith("/video/")) MockResponse().setBody("video") else notFound(call)
    }

    private fun image(kind: String, id: Int) = url + "image/" + kind + "/" + id + ".jpg"

    /** Runs [answer] for the user whose name and password the query carries; else refuses. */
    private fun withUser(call: Call, answer: (String) -> MockResponse): MockResponse =
        catalogue.user(call.param("user"), call.param("pass"))?.let { answer(it.name) } ?: unauthorized()

    private fun channel(call: Call, answer: (String) -> MockResponse): MockResponse {
        val id = call.param("channel")
        return if (calm.channels.any { it.id.toString() == id }) answer(id!!) else json(mapOf("error" to "no such channel"), 404)
    }
}
