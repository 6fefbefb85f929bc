package hosts.music

import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for a music service's server, the part that every service shares: an HTTP server on
 * this machine that answers each request from the catalogue and from what it keeps per user
 * (signed-in tokens, favourites, playlists). Each service's stand-in answers its own API's paths.
 */
abstract class MusicServer {
    private val server = MockWebServer()
    protected val catalogue: Catalogue get() = Catalogue.shared
    protected val gson get() = Catalogue.gson

    /** The tokens handed out at sign-in, and whose they are. */
    private val tokens = HashMap<String, String>()
    /** Per user and kind ("tracks", "albums", ...): the ids that the user keeps, newest last. */
    private val kept = HashMap<String, MutableList<String>>()

    /** The requests seen, "METHOD path", for a look at what the app asked. */
    val seen: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    val url: String get() = server.url("/").toString()

    fun start(): MusicServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val call = Call(request)
                seen.add("${call.method} ${request.path}")
                return try {
                    answer(call)
                } catch (e: Exception) {
                    e.printStackTrace()
                    MockResponse().setResponseCode(500).setBody(e.toString())
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun shutdown() = server.shutdown()

    protected abstract fun answer(call: Call): MockResponse

    /** A request as the stand-ins read it: its path's parts, its query and form values. */
    class Call(val request: RecordedRequest) {
        val method: String = request.method ?: "GET"
        val httpUrl: HttpUrl = request.requestUrl!!
        val path: String = httpUrl.encodedPath
        val parts: List<String> = httpUrl.pathSegments.filter { it.isNotEmpty() }
        val body: String = request.body.clone().readUtf8()
        private val form: Map<String, String> by lazy {
            if (request.getHeader("Content-Type")?.contains("x-www-form-urlencoded") != true) emptyMap()
            else body.split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
        }

        /** A query value, else a form value of that name. */
        fun param(name: String): String? = httpUrl.queryParameter(name) ?: form[name]
        fun header(name: String): String? = request.getHeader(name)
        fun bearer(): String? = header("Authorization")?.removePrefix("Bearer ")?.trim()
    }

    protected fun json(body: Any, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(if (body is String) body else gson.toJson(body))

    protected fun notFound(call: Call) = json(mapOf("error" to "no such path: ${call.path}"), 404)
    protected fun unauthorized() = json(mapOf("error" to "not signed in"), 401)

    /** The account of this name and password, or null: a wrong password is no one's. */
    protected open fun account(name: String?, password: String?): String? = catalogue.user(name, password)?.name

    /** Signs [name] in with [password]: a new token for a known user, null otherwise. */
    protected fun signIn(name: String?, password: String?): String? = account(name, password)?.let(::tokenFor)

    /** A new token for the user [name], who has signed in another way (a code of the sign-in page). */
    protected fun tokenFor(name: String): String = UUID.randomUUID().toString().also { synchronized(tokens) { tokens[it] = name } }

    /** The user whose token this is, or null. */
    protected fun userOf(token: String?): String? = token?.let { synchronized(tokens) { tokens[it] } }

    protected fun signOut(token: String?) { synchronized(tokens) { tokens.remove(token) } }

    /** The ids of [kind] that [user] keeps (a copy, newest last). */
    protected fun kept(user: String, kind: String): List<String> = synchronized(kept) { kept[user + ":" + kind]?.toList().orEmpty() }

    protected fun keep(user: String, kind: String, ids: Collection<String>) = synchronized(kept) {
        val list = kept.getOrPut(user + ":" + kind) { ArrayList() }
        ids.filter { it !in list }.forEach { list.add(it) }
    }

    protected fun drop(user: String, kind: String, ids: Collection<String>) = synchronized(kept) {
        kept[user + ":" + kind]?.removeAll(ids.toSet())
    }

    /** A playlist that a user made: its tracks change with the user's adds and removes. */
    class OwnPlaylist(val id: String, var title: String, var description: String = "", val tracks: MutableList<String> = ArrayList())

    private val own = HashMap<String, MutableList<OwnPlaylist>>()

    protected fun ownPlaylists(user: String): MutableList<OwnPlaylist> = synchronized(own) { own.getOrPut(user) { ArrayList() } }

    protected fun ownPlaylist(id: String?): OwnPlaylist? = synchronized(own) { own.values.flatten().firstOrNull { it.id == id } }

    protected fun createPlaylist(user: String, title: String, description: String = "", tracks: List<String> = emptyList()): OwnPlaylist =
        OwnPlaylist("u" + UUID.randomUUID().toString().take(8), title, description, tracks.toMutableList())
            .also { ownPlaylists(user).add(it) }

    protected fun deletePlaylist(user: String, id: String?): Boolean = ownPlaylists(user).removeAll { it.id == id }

    /** A page of [items]: from [offset], at most [limit] (none: all). */
    protected fun <T> page(items: List<T>, offset: Int?, limit: Int?): List<T> =
        items.drop((offset ?: 0).coerceAtLeast(0)).let { if (limit != null && limit > 0) it.take(limit) else it }
}
