package hosts.music

import api.TidalUrls
import app.parser.ApiEndpoints
import app.rhapsody.RhapsodyApiUrls
import app.veltabex.VeltabexUrls
import com.zentalia.lpmscalmradio.utils.ElmeTecService
import hosts.music.calmradio.CalmRadioServer
import hosts.music.iheart.IHeartServer
import hosts.music.rhapsody.RhapsodyServer
import hosts.music.tidal.TidalServer
import hosts.music.tunein.TuneInServer
import hosts.music.veltabex.VeltabexServer
import urls.TuneInUrls

/**
 * Starts the stand-ins of the music services' servers that the start command names, and points
 * the app's addresses of that service at it (on this machine); [stop] shuts them down and gives
 * the addresses back their values.
 */
object MusicServers {
    /** A service's stand-in and how the app's addresses are pointed at [url]: gives back what undoes it. */
    private class Service(val server: () -> MusicServer, val point: (url: String) -> () -> Unit)

    private val services: Map<String, Service> = mapOf(
        "calmradio" to Service(::CalmRadioServer) { url -> point(ElmeTecService::class.java, "baseUrl" to url) },
        "tunein" to Service(::TuneInServer) { url ->
            point(TuneInUrls::class.java, "apiBase" to url, "accountBase" to url, "authorizeUrl" to url + "authorize", "AUTH_URL" to url + "premium")
        },
        "tidal" to Service(::TidalServer) { url ->
            point(TidalUrls::class.java, "apiBase" to url, "loginBase" to url + "authorize", "imageBase" to url + "images/")
        },
        "veltabex" to Service(::VeltabexServer) { url -> point(VeltabexUrls::class.java, "baseUrl" to url, "loginUrl" to url + "signin") },
        "iheart" to Service(::IHeartServer) { url -> point(ApiEndpoints::class.java, "API_URL" to url.removeSuffix("/")) },
        "rhapsody" to Service(::RhapsodyServer) { url -> point(RhapsodyApiUrls::class.java, "apiBase" to url) },
    )

    /**
     * Sets the named address settings (static fields of [settings]) to the given values; gives back
     * what sets them to their values before.
     */
    private fun point(settings: Class<*>, vararg values: Pair<String, Any>): () -> Unit {
        val fields = values.map { (name, _) -> settings.getDeclaredField(name).apply { isAccessible = true } }
        val saved = fields.map { it.get(null) }
        fields.zip(values).forEach { (field, value) -> field.set(null, value.second) }
        return { fields.zip(saved).forEach { (field, value) -> field.set(null, value) } }
    }

    private val running = LinkedHashMap<String, Pair<MusicServer, () -> Unit>>()

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean {
        val service = services[name] ?: return false
        if (name !in running) {
            val server = service.server().start()
            running[name] = server to service.point(server.url)
        }
        return true
    }

    /** The running stand-in of that name. */
    fun server(name: String): MusicServer? = running[name]?.first

    /** Shuts every running stand-in down and gives the app's addresses back. */
    fun stop() {
        running.values.forEach { (server, undo) -> undo(); server.shutdown() }
        running.clear()
    }
}
