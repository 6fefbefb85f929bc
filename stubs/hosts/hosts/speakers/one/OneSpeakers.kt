package hosts.speakers.one

import callbacks.UnsafeSslConfig
import hosts.speakers.bt.link.BtLink

/**
 * Starts the stand-ins of the One Wi-Fi speakers that the start command names, each at a loopback
 * address of its own: `one` (a One speaker, "Kitchen"), `soundbar` (a One soundbar, "Lounge"),
 * `one-sub` (a One subwoofer, "Den"), `one-commander` (a One commander, a soundbar in a group with
 * its two satellites, "Living Room") and `one-party` (a One party speaker, "Patio"); and
 * `one-setup`, the One speaker not yet on Wi-Fi, on the Bluetooth air for its Wi-Fi set-up
 * ([OneSetUpSpeaker]), which once set up starts its Wi-Fi side, `one`. The app reaches a speaker's
 * WebSocket over plain ws, its own setting for a speaker without TLS (UnsafeSslConfig.plainWs),
 * which the start switches on.
 */
object OneSpeakers {
    private class Known(val pid: String, val name: String, val number: Int)

    private val known = mapOf(
        "one" to Known("3a01", "Kitchen", 1),
        "soundbar" to Known("3a02", "Lounge", 2),
        "one-sub" to Known("3a03", "Den", 3),
        "one-commander" to Known("214d", "Living Room", 4),
        "one-party" to Known("3a04", "Patio", 5),
    )

    /** The speakers not yet on Wi-Fi, each by its start name: the start name of its Wi-Fi side. */
    private val settingUp = mapOf("one-setup" to "one")

    private val running = LinkedHashMap<String, OneSpeaker>()
    private val onAir = LinkedHashMap<String, OneSetUpSpeaker>()

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean = start(name, null)

    /**
     * Starts the stand-in named [name], on the network named [network] (by default the first of
     * data/networks.json); false when this family has none of that name.
     */
    @Synchronized
    fun start(name: String, network: String?): Boolean {
        settingUp[name]?.let { wifiName ->
            if (name !in onAir) {
                val wifi = known.getValue(wifiName)
                val speaker = OneSetUpSpeaker(wifi.pid, wifi.name, "0C:EB:00:00:3A:%02X".format(wifi.number), wifiName,
                    macOf(wifi.number), OneSetUpSpeaker.networks())
                onAir[name] = speaker
                BtLink.start(speaker)
            }
            return true
        }
        val speaker = known[name] ?: return false
        if (name !in running) {
            UnsafeSslConfig.plainWs = true
            val networks = OneSetUpSpeaker.networks()
            running[name] = OneSpeaker(OneProduct.of(speaker.pid), speaker.name, "127.0.0.${20 + speaker.number}", speaker.number,
                networks.firstOrNull { it.ssid == network } ?: networks.first()).start()
        }
        return true
    }

    /** The running stand-in of that name. */
    fun speaker(name: String): OneSpeaker? = running[name]

    /** The running stand-in whose group id (its MAC without colons) is [id]. */
    @Synchronized
    fun byGroupId(id: String): OneSpeaker? = running.values.firstOrNull { it.groupId.equals(id, ignoreCase = true) }

    /** The stand-in of that name on the Bluetooth air for its set-up. */
    fun settingUp(name: String): OneSetUpSpeaker? = onAir[name]

    /** Shuts every running stand-in down and gives the app's ws setting back. */
    @Synchronized
    fun stop() {
        onAir.values.forEach { BtLink.stop(it) }
        onAir.clear()
        running.values.forEach { it.shutdown() }
        running.clear()
        UnsafeSslConfig.plainWs = false
    }
}
