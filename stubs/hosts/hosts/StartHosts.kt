package hosts

import hosts.cloud.CloudServers
import hosts.music.MusicServers
import hosts.speakers.bt.BtSpeakers
import hosts.speakers.one.OneSpeakers
import hosts.speakers.v5.V5Speakers

/**
 * Starts the stand-in hosts that the start command names, before the app starts:
 * `-Dstart.speakers=<name>,...` (stand-in speakers, found by the app's own discovery) and
 * `-Dstart.servers=<name>,...` (stand-in servers, to which the app's base URLs then point).
 * Each family's starter takes the names it knows.
 */
object StartHosts {
    private val speakers = listOf<(String) -> Boolean>(OneSpeakers::start, V5Speakers::start, BtSpeakers::start)
    private val servers = listOf<(String) -> Boolean>(CloudServers::start, MusicServers::start)

    private var serversStarted = false

    /**
     * The servers, once: the test host's Application starts them before the app starts, so that
     * the app reads their addresses from the settings that they point at themselves. A later
     * Application of this process (a test's next run) is pointed at the cloud that runs, as the first was.
     */
    @Synchronized
    fun startServers() {
        if (serversStarted) {
            CloudServers.cloud?.let { CloudServers.pointAppAt(it) }
            return
        }
        serversStarted = true
        names("start.servers").forEach { name ->
            check(servers.any { it(name) }) { "no stand-in server is named $name" }
        }
    }

    /** The servers (if not yet started), then the speakers. */
    fun start() {
        startServers()
        names("start.speakers").forEach { name ->
            check(speakers.any { it(name) }) { "no stand-in speaker is named $name" }
        }
    }

    private fun names(key: String) = System.getProperty(key).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
