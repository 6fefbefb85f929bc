package hosts.speakers.v5

import hosts.speakers.bt.link.BtLink

/** Starts the stand-ins of the V5 Bluetooth speakers that the start command names. */
object V5Speakers {
    /** The stand-ins by start name: each a new speaker, as it leaves the factory. */
    val products: Map<String, () -> V5Speaker> = mapOf(
        "portable-v5" to { PortableV5Speaker() },
        "portable-v5-2" to { PortableV5Speaker("Portable V5 2", 2) },
        "homebt-v5" to ::HomeBtV5Speaker,
        "luxury-v5" to ::LuxuryV5Speaker,
        "cam-v5" to ::CamV5Speaker,
        "calvolin-v5" to ::CalvoLinV5Speaker,
        "bandbox" to { BandBoxSpeaker("Band Box", "F0:5A:22:06:00:01", "F0:5B:22:06:00:01", 0x2206, "5E22060A01") },
        "bandbox-trio" to { BandBoxSpeaker("Band Trio", "F0:5A:21:11:00:01", "F0:5B:21:11:00:01", BandBoxSpeaker.TRIO, "5E21110A01") },
        "bandbox-solo" to { BandBoxSpeaker("Band Solo", "F0:5A:21:1F:00:01", "F0:5B:21:1F:00:01", BandBoxSpeaker.SOLO, "5E211F0A01") },
    )

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean {
        val product = products[name] ?: return false
        BtLink.start(product())
        return true
    }
}
