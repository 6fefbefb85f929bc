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
        "partybox" to {
            PartySpeaker("0C:EB:00:00:00:01", pid = "1f60", name = "Party Box", serial = "PB0000000001", wirelessMics = 2).apply {
                // a speaker nearby broadcasts, and a second one asks for an access code
                broadcasts += PartySpeaker.Broadcast("0C:EB:00:00:10:01", "Stage Speaker")
                broadcasts += PartySpeaker.Broadcast("0C:EB:00:00:10:02", "Garden Party", accessCode = "2468", quality = 1)
                featureFlags[0xB8] = 1
                featureFlags[0xB5] = 1 // AI vocal removal
            }
        },
        // a party box that the phone plays from (on its classic link) and that is the party's primary (role 0x38 = 1, also in
        // its advert): the speaker on which the light sticks' stage is saved
        "partybox-primary" to {
            PartySpeaker("0C:EB:00:00:00:09", pid = "1f60", name = "Party Box", serial = "PB0000000009", classicAddress = "0C:EB:00:00:01:09").apply { deviceInfo[0x38] = bytes(1) }
        },
        // a second party box of the same model, to pair with the first as a stereo pair (see [later])
        "partybox2" to { PartySpeaker("0C:EB:00:00:00:11", pid = "1f60", name = "Party Box 2", serial = "PB0000000011") },
        "clockradio" to { clockRadio("0C:EB:00:00:00:02", pid = "1f61", name = "Clock Radio", serial = "CR0000000002", classic = "0C:EB:00:00:01:02") },
        "clockradio-2117" to { clockRadio("0C:EB:00:00:00:06", pid = "2117", name = "Bedside Radio", serial = "CR0000000006", classic = "0C:EB:00:00:01:06") },
        "mic" to { PartySpeaker("0C:EB:00:00:00:03", pid = "1f62", name = "Mic Set", serial = "MS0000000003", wirelessMics = 2).apply { featureFlags[0xBA] = 1 } },
        "portable" to { PortableSpeaker("0C:EB:00:00:00:04", classicAddress = "0C:EB:00:00:01:04", pid = "20d0", name = "Portable", serial = "PT0000000004") },
        // a portable out of its box that has not played from the phone (the home offers its set-up), and one on the phone's
        // link whose user refuses the set-up's auth on the speaker
        "portable-new" to { PortableSpeaker("0C:EB:00:00:00:07", classicAddress = "0C:EB:00:00:01:07", pid = "20d0", name = "Portable", serial = "PT0000000007").apply { onPhoneLink = false } },
        "portable-refusing" to { PortableSpeaker("0C:EB:00:00:00:08", classicAddress = "0C:EB:00:00:01:08", pid = "20d0", name = "Portable", serial = "PT0000000008").apply { userConfirms = false } },
        "partylight" to { PartyLight("0C:EB:00:00:00:05", pid = "2109", name = "Light Stick", serial = "PL0000000005") },
        // a second light stick, so that two make a stage
        "partylight2" to { PartyLight("0C:EB:00:00:00:15", pid = "2109", name = "Light Stick 2", serial = "PL0000000015") },
        // a third and a fourth, so that four make a stage that is saved
        "partylight3" to { PartyLight("0C:EB:00:00:00:25", pid = "2109", name = "Light Stick 3", serial = "PL0000000025") },
        "partylight4" to { PartyLight("0C:EB:00:00:00:35", pid = "2109", name = "Light Stick 4", serial = "PL0000000035") },
    )

    /**
     * A clock radio on the phone's audio link as it comes out of its box and is set up: an alarm at
     * 7:00 every day (active, volume 30), three preset stations, and its screen (brightness 60,
     * bedtime off, clock theme 1, time taken from the phone, 24 hours, day first, English of the
     * languages it shows).
     */
    private fun clockRadio(address: String, pid: String, name: String, serial: String, classic: String) =
        PartySpeaker(address, pid = pid, name = name, serial = serial, classicAddress = classic).apply {
            alarms.apply(listOf(0x71 to bytes(0xC1), 0x76 to bytes(7, 0, 0), 0x74 to bytes(1), 0x79 to bytes(30), 0x78 to bytes(1)))
            listOf(88_100L, 94_500L, 101_300L).forEach { radio.preset(it) }
            featureFlags[0xAC] = 1 // FM
            radio.current = 0 // its first preset was the last played
            screen.putAll(
                listOf(
                    0x81 to bytes(60), 0x82 to bytes(0), 0x83 to bytes(22, 0), 0x84 to bytes(6, 30), 0x85 to bytes(10), 0x86 to bytes(1),
                    0x87 to bytes(2), 0x89 to bytes(2), 0x8A to bytes(2), 0x8B to bytes(1), 0x8C to bytes(1, 2, 3, 5, 6, 7),
                ),
            )
        }

    /**
     * The products that a user brings near once the party box of their model already on the air is
     * set up (linked to the app), as the home offers one found product at a time: the second party box.
     */
    private val later = setOf("partybox2")

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean {
        val product = products[name]?.invoke() ?: return false
        val first = BtLink.started().filterIsInstance<PartySpeaker>().filter { it.pid == (product as? PartySpeaker)?.pid }
        if (name !in later || first.isEmpty()) {
            BtLink.start(product)
            return true
        }
        Thread({
            while (first.none { it.connected } && first.all { it in BtLink.started() }) Thread.sleep(200)
            if (first.all { it in BtLink.started() }) BtLink.start(product)
        }, "bt-near-$name").apply { isDaemon = true }.start()
        return true
    }
}
