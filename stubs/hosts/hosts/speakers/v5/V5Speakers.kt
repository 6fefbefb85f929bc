package hosts.speakers.v5

import hosts.speakers.bt.link.BtLink

/** Starts the stand-ins of the V5 Bluetooth speakers that the start command names. */
object V5Speakers {
    /** The stand-ins by start name: each a new speaker, as it leaves the factory. */
    val products: Map<String, () -> V5Speaker> = mapOf(
        "portable-v5" to ::PortableV5Speaker,
        "homebt-v5" to ::HomeBtV5Speaker,
        "luxury-v5" to ::LuxuryV5Speaker,
        "cam-v5" to ::CamV5Speaker,
        "calvolin-v5" to ::CalvoLinV5Speaker,
        "bandbox" to ::BandBoxSpeaker,
    )

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean {
        val product = products[name] ?: return false
        BtLink.start(product())
        return true
    }
}
