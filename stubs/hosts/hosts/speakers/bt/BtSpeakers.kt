package hosts.speakers.bt

import hosts.speakers.bt.BtFrames.bytes
import hosts.speakers.bt.light.PartyLight
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.link.BtProduct
import hosts.speakers.bt.party.PartySpeaker
import hosts.speakers.bt.portable.PortableSpeaker

/** Starts the stand-ins of the party, portable, party light and mic Bluetooth products that the start command names. */
object BtSpeakers {
    /** The products each name starts, made anew at each start. */
    private val products: Map<String, () -> BtProduct> = mapOf(
        "partybox" to { PartySpeaker("0C:EB:00:00:00:01", pid = "1f60", name = "Party Box", serial = "PB0000000001") },
        "clockradio" to {
            PartySpeaker("0C:EB:00:00:00:02", pid = "1f61", name = "Clock Radio", serial = "CR0000000002").apply {
                // its alarm: 7:00 every day, active, volume 30
                alarms.apply(listOf(0x71 to bytes(0xC1), 0x76 to bytes(7, 0, 0), 0x74 to bytes(1), 0x79 to bytes(30), 0x78 to bytes(1)))
            }
        },
        "mic" to { PartySpeaker("0C:EB:00:00:00:03", pid = "1f62", name = "Mic Set", serial = "MS0000000003", wirelessMics = 2) },
        "portable" to { PortableSpeaker("0C:EB:00:00:00:04", classicAddress = "0C:EB:00:00:01:04", pid = "20d0", name = "Portable", serial = "PT0000000004") },
        "partylight" to { PartyLight("0C:EB:00:00:00:05", pid = "2109", name = "Light Stick", serial = "PL0000000005") },
    )

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean {
        val product = products[name] ?: return false
        BtLink.start(product())
        return true
    }
}
