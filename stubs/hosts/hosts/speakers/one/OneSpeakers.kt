package hosts.speakers.one

import callbacks.UnsafeSslConfig

/**
 * Starts the stand-ins of the One Wi-Fi speakers that the start command names: `one` (a One
 * speaker) and `soundbar` (a One soundbar), each at a loopback address of its own. The app reaches
 * a speaker's WebSocket over plain ws, its own setting for a speaker without TLS
 * (UnsafeSslConfig.plainWs), which the start switches on.
 */
object OneSpeakers {
    private class Known(val product: OneProduct, val name: String, val number: Int)

    private val known = mapOf(
        "one" to Known(OneProduct("3a01", "One Speaker"), "Kitchen", 1),
        "soundbar" to Known(OneProduct("3a02", "One Soundbar"), "Lounge", 2),
    )

    private val running = LinkedHashMap<String, OneSpeaker>()

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean {
        val speaker = known[name] ?: return false
        if (name !in running) {
            UnsafeSslConfig.plainWs = true
            running[name] = OneSpeaker(speaker.product, speaker.name, "127.0.0.${20 + speaker.number}", speaker.number).start()
        }
        return true
    }

    /** The running stand-in of that name. */
    fun speaker(name: String): OneSpeaker? = running[name]

    /** Shuts every running stand-in down and gives the app's ws setting back. */
    fun stop() {
        running.values.forEach { it.shutdown() }
        running.clear()
        UnsafeSslConfig.plainWs = false
    }
}
