package hosts.speakers.bt.party

import android.bluetooth.BluetoothAdapter
import app.util.crc.ForwardCrc
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.Dfu
import hosts.speakers.bt.BtFrames.ack
import hosts.speakers.bt.BtFrames.bytes
import hosts.speakers.bt.BtFrames.encode
import hosts.speakers.bt.BtFrames.frame
import hosts.speakers.bt.BtFrames.littleEndian
import hosts.speakers.bt.BtFrames.records
import hosts.speakers.bt.link.Advert
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.link.BtProduct
import hosts.speakers.bt.link.Reply

/**
 * Stand-in for a CalvoLin V4 Bluetooth product (a party speaker, a clock radio, a wireless mic
 * set): advertised under manufacturer id 0x0ECB; over GATT it keeps what the app's commands set
 * (device info, player, light, EQ, mics, settings, and the clock radio's alarms, radio, sleep mode
 * and screen) and answers the app's queries from it; it lists the broadcasts it hears nearby
 * ([broadcasts]) when the app scans for them and joins the one the app picks, and takes firmware
 * and files through the DFU exchange ([dfu]). After a factory reset it restarts: it leaves the air
 * and comes back ([restart]). It pairs as a stereo pair with another of them on the
 * air ([partner]). With a [classicAddress] it is on the phone's classic audio link, where the app
 * reaches the same answers over BR/EDR. Each change it keeps prints a line.
 */
class PartySpeaker(
    address: String,
    /** The product id, as the advertisement and the device info carry it ("1f60"). */
    val pid: String,
    name: String,
    /** The device's serial number. */
    serial: String,
    batteryLevel: Int = 80,
    /** The wireless mics that come with it (a mic set has two). */
    wirelessMics: Int = 0,
    /** The classic (BR/EDR) address at which the phone plays through it (A2DP), if it plays from the phone. */
    classicAddress: String? = null,
) : BtProduct(name, address, classicAddress) {

    /** Device info tokens (command 0x12): pid 0x31, colour 0x32, battery 0x33, channel 0x35, source 0x36, MAC 0x37, role 0x38, party status 0x39, serial 0x40, firmware 0x41, knob reset time 0x5F (seconds), name 0xC1, and what the app writes. */
    val deviceInfo = linkedMapOf(
        0x31 to bytes(pid.substring(0, 2).toInt(16), pid.substring(2, 4).toInt(16)),
        0x32 to bytes(0x01),
        0x33 to bytes(batteryLevel),
        0x35 to bytes(0),
        0x36 to bytes(1),
        0x37 to macBytes(brEdrAddress ?: address),
        0x38 to bytes(0),
        0x39 to bytes(0),
        0x40 to serial.toByteArray(),
        0x41 to bytes(1, 4, 2),
        0x5F to bytes(60),
        0xC1 to name.toByteArray(),
    )

    /** Player tokens (command 0x42): play status 0x41, volume 0x42, mute 0x43, song 0x44, artist 0x45, source 0x36. */
    val player = linkedMapOf(
        0x41 to bytes(0),
        0x42 to bytes(20),
        0x43 to bytes(0),
        0x44 to "Stand-in song".toByteArray(),
        0x45 to "Stand-in artist".toByteArray(),
    )

    /** Light tokens (command 0x32): main switch 0x99, pattern 0x31, colour 0x32, looping 0x36, and the light sticks' saved stage's stick number 0x48 once the app writes it. */
    val light = linkedMapOf(0x99 to bytes(1), 0x31 to bytes(1), 0x32 to bytes(0xFF, 0x80, 0x00), 0x36 to bytes(0))

    /** The light patterns switched off (command 0x34). */
    val disabledPatterns = mutableListOf<Byte>()

    /** Mic records (command 0xD2): the main volume 0x08, the EQ preset 0x07, the sensitivity 0x0D. */
    val mics = linkedMapOf(0x08 to bytes(20), 0x07 to bytes(0), 0x0D to bytes(2))

    /** Each wireless mic's records (a record 0x0B each in 0xD2): index 0x01, battery 0x02, generation 0x03, volume 0x05. */
    val micUnits = (1..wirelessMics).map { linkedMapOf(0x01 to bytes(it), 0x02 to bytes(60), 0x03 to bytes(1), 0x05 to bytes(50)) }

    /** The active EQ category and the custom EQ block last written (0xE2): five bands, flat at first. */
    var activeEq = 0x80
    var customEq = bytes(0xC1, 0x06, 0x05, 0x01, 0x00, 0x02, 0x00, 0x03, 0x00, 0x04, 0x00, 0x05, 0x00)
    var simpleEq = bytes(0, 0x80, 1, 2, 2, 2, 0)

    val sleepMode = linkedMapOf(0x71 to bytes(0), 0x73 to bytes(50), 0x74 to bytes(50), 0x76 to littleEndian(1800, 2), 0x77 to bytes(1))
    val screen = linkedMapOf<Int, ByteArray>()
    val ambientLight = linkedMapOf(0x71 to bytes(0), 0x72 to bytes(50), 0x73 to bytes(50))
    var feedbackTone = 1
    var bassBoost = 0
    var leAudio = 0
    var karaoke = bytes(0, 0, 0)
    /** The effect active on each of the three party buttons (0x52). */
    var djEffect = bytes(0, 0, 0)
    var autoStandbyMinutes = 20
    var autoOffMinutes = 0

    val alarms = Alarms()
    val radio = Radio()

    /** The firmware and file receiver; its firmware is the device info's (0x41). */
    val dfu = Dfu(deviceInfo.getValue(0x41), ::kept)

    /** The address of the stereo pair's other product (0x37 of a group write), once one is named. */
    var partner: ByteArray? = null

    /** The same product as it comes out of its box, whose settings a factory reset (0xA5) puts back ([factoryReset]). */
    private val factory = { PartySpeaker(address, pid, name, serial, batteryLevel, wirelessMics, classicAddress) }

    /** The broadcasts that the product hears nearby, and the one it has joined. */
    val broadcasts = mutableListOf<Broadcast>()
    var joined: Broadcast? = null

    /**
     * The features the product has (0xA2): user EQ 0xA3, feedback tone 0xA5, auto off 0xB1, auto
     * standby 0xB2, and what a product adds: the broadcast assistant 0xB8, the radio 0xAC (1 FM),
     * the general mic commands 0xBA.
     */
    val featureFlags = linkedMapOf(0xA3 to 1, 0xA5 to 1, 0xB1 to 1, 0xB2 to 1)

    /** True while the phone plays from it over its classic link (at [brEdrAddress]); the user may take the phone off it. */
    var onPhoneLink = true

    override val audioProfiles: Set<Int> get() = if (onPhoneLink) super.audioProfiles else emptySet()

    /** The app may reach it over SPP too (its update over Bluetooth Classic). */
    override val spp: Boolean = true

    /** The name the product has now. */
    val deviceName: String get() = String(deviceInfo.getValue(0xC1))

    override fun advertData(): ByteArray = Advert.data(deviceName, Advert.manufacturerData(0x0ECB, advertPayload()))

    /** The manufacturer data that CalvoLinBleAdvParser reads; its last byte is the stereo group's id (0x3B's last byte), 0 out of a pair. */
    private fun advertPayload(): ByteArray {
        val pidBytes = deviceInfo.getValue(0x31)
        val role = deviceInfo.getValue(0x38)[0].toInt() and 0x03
        val party = deviceInfo.getValue(0x39)[0].toInt() and 0x03
        // on the phone's classic link: the CRC of the name of the phone that it plays from, as the
        // phone's own Bluetooth name gives it; else a value of its own name
        val nameCrc = brEdrAddress?.takeIf { onPhoneLink }?.let { ForwardCrc.checksum(BluetoothAdapter.getDefaultAdapter().name?.toByteArray())?.toInt() } ?: deviceName.hashCode()
        return bytes(pidBytes[1].toInt(), pidBytes[0].toInt()) +
            deviceInfo.getValue(0x32) +
            bytes(role, deviceInfo.getValue(0x33)[0].toInt(), nameCrc, nameCrc shr 8, party, 0, 0, 0) +
            deviceInfo.getValue(0x37) +
            bytes(0, 0, deviceInfo[0x3B]?.lastOrNull()?.toInt() ?: 0)
    }

    override fun onFrame(frame: ByteArray, reply: Reply) = answer(frame).forEach(reply::send)

    /** The frames the product sends back to [frame], in order. */
    fun answer(frame: ByteArray): List<ByteArray> {
        val command = BtFrames.command(frame)
        val payload = if (command == 0xE3 || command == 0x26) BtFrames.anyPayload(frame) else BtFrames.payload(frame)
        return when (command) {
            0x11 -> listOf(frame(0x12, bytes(0) + encode(deviceInfo)))
            0x13 -> {
                val records = if (payload.firstOrNull()?.toInt() == 0) records(payload, 1) else emptyList()
                // a group write's address (0x37) is its partner's: the product keeps its own
                records.forEach { (token, value) -> if (token == 0x37) partner = value else deviceInfo[token] = value; kept("device info 0x%02X".format(token), value) }
                // a channel written to one of a pair (no party status with it): its partner takes the other channel
                val channel = records.firstOrNull { it.first == 0x35 }?.second?.firstOrNull()?.toInt()
                if (channel in 1..2 && records.none { it.first == 0x39 } && deviceInfo.getValue(0x39)[0].toInt() == 3) {
                    BtLink.started().filterIsInstance<PartySpeaker>().firstOrNull { it !== this && it.deviceInfo.getValue(0x37).contentEquals(partner) }?.let {
                        it.deviceInfo[0x35] = bytes(3 - channel!!); it.kept("device info 0x35", it.deviceInfo.getValue(0x35))
                    }
                }
                // a group write (party status 0x39) is answered with the party status it leads to
                listOf(ack(command)) + if (records.any { it.first == 0x39 }) listOf(partyStatus(pair())) else emptyList()
            }
            0x41 -> listOf(playerInfo())
            0x43 -> {
                records(payload, 1).forEach { (token, value) -> player[token] = value; kept("player 0x%02X".format(token), value) }
                listOf(playerInfo())
            }
            // the light's settings, then the patterns switched off
            0x31 -> listOf(frame(0x32, bytes(0) + encode(light)), frame(0x34, bytes(0) + disabledPatterns.toByteArray()))
            0x33 -> {
                // the primary's section: mode 0, then its records; a pattern with a flag (0x37) is
                // switched on or off rather than chosen
                val records = if (payload.firstOrNull()?.toInt() == 0) records(payload, 1) else emptyList()
                val enabled = records.firstOrNull { it.first == 0x37 }?.second?.firstOrNull()
                val pattern = records.firstOrNull { it.first == 0x31 }?.second?.firstOrNull()
                if (enabled != null && pattern != null) {
                    disabledPatterns.remove(pattern)
                    if (enabled.toInt() == 0) disabledPatterns += pattern
                    kept("light patterns off", disabledPatterns.toByteArray())
                } else {
                    records.forEach { (token, value) -> light[token] = value; kept("light 0x%02X".format(token), value) }
                }
                listOf(ack(command))
            }
            0x9D -> listOf(frame(0x9E, batteryStatus(payload)))
            0xA1 -> listOf(frame(0xA2, features()))
            0xE1 -> listOf(eqInfo())
            0xE3 -> {
                payload.firstOrNull()?.let { activeEq = it.toInt() and 0xFF }
                if (activeEq == 0xC1 || activeEq == 0xC2) customEq = payload
                kept("EQ", payload)
                // the write's acknowledgement, then the EQ it now keeps
                listOf(ack(command), eqInfo())
            }
            0x91 -> listOf(frame(0x92, simpleEq))
            0x93 -> {
                simpleEq = payload.copyOf(7)
                kept("simple EQ", simpleEq)
                listOf(ack(command))
            }
            // the mic records after the device index (0)
            0xD1 -> listOf(frame(0xD2, bytes(0) + encode(mics) + encode(micUnits.map { 0x0B to encode(it) })))
            0xD3 -> {
                records(payload, 1).forEach { (token, value) ->
                    if (token == 0x0B) {
                        // one mic's records, its index first
                        val fields = records(value)
                        micUnits.firstOrNull { it[0x01]?.contentEquals(fields.firstOrNull()?.second) == true }?.let { unit ->
                            fields.forEach { unit[it.first] = it.second; kept("mic ${unit.getValue(0x01)[0]} 0x%02X".format(it.first), it.second) }
                        }
                    } else {
                        mics[token] = value
                        kept("mic 0x%02X".format(token), value)
                    }
                    // the main volume is the speaker's volume
                    if (token == 0x08) player[0x42] = value
                }
                listOf(ack(command))
            }
            0x8A -> listOf(frame(0x8B, encode(sleepMode)))
            0x8C -> {
                records(payload).filter { it.first != 0x72 }.forEach { (token, value) -> sleepMode[token] = value; kept("sleep mode 0x%02X".format(token), value) }
                listOf(ack(command))
            }
            0x86 -> listOf(frame(0x87, encode(screen)))
            0x88 -> {
                records(payload).forEach { (token, value) -> screen[token] = value; kept("screen 0x%02X".format(token), value) }
                listOf(ack(command))
            }
            0x7A -> listOf(frame(0x7B, encode(ambientLight)))
            0x80 -> {
                records(payload).forEach { (token, value) -> ambientLight[token] = value; kept("ambient light 0x%02X".format(token), value) }
                listOf(ack(command))
            }
            0x78 -> listOf(frame(0x79, alarms.answer(payload.firstOrNull()?.toInt() ?: 0)))
            0x89 -> {
                alarms.apply(records(payload))
                kept("alarms", encode(alarms.list.flatMap { it.entries.map { e -> e.key to e.value } }))
                listOf(ack(command))
            }
            0x75 -> listOf(frame(0x76, radio.answer(payload.firstOrNull()?.toInt() ?: 0)))
            0x77 -> {
                val reports = radio.apply(records(payload))
                kept("radio", payload)
                listOf(ack(command, if (reports == null) 1 else 0)) + reports.orEmpty().map { frame(0x76, it) }
            }
            0xF1 -> listOf(frame(0xF2, bytes(feedbackTone)))
            0xF3 -> {
                feedbackTone = payload.firstOrNull()?.toInt() ?: feedbackTone
                kept("feedback tone", bytes(feedbackTone))
                listOf(frame(0xF2, bytes(feedbackTone)))
            }
            0x61 -> listOf(frame(0x62, bytes(bassBoost)))
            0x63 -> {
                bassBoost = payload.firstOrNull()?.toInt() ?: bassBoost
                kept("bass boost", bytes(bassBoost))
                listOf(ack(command))
            }
            0xE4 -> listOf(frame(0xE5, bytes(leAudio)))
            0xE6 -> {
                leAudio = payload.firstOrNull()?.toInt() ?: leAudio
                kept("LE Audio", bytes(leAudio))
                listOf(ack(command))
            }
            0x71 -> listOf(frame(0x72, karaoke))
            0x73 -> {
                // type 1..3 (bass, treble, echo), then the level
                val type = payload.getOrNull(0)?.toInt() ?: 0
                if (type in 1..3 && payload.size > 1) karaoke[type - 1] = payload[1]
                kept("karaoke", karaoke)
                listOf(ack(command))
            }
            0x51 -> listOf(frame(0x52, djEffect))
            0x53 -> {
                // the button (1..3), then the effect put on it
                val button = payload.getOrNull(0)?.toInt() ?: 0
                if (button in 1..3 && payload.size > 1) djEffect[button - 1] = payload[1]
                kept("DJ effects", djEffect)
                listOf(ack(command))
            }
            0xB8 -> listOf(frame(0xB9, littleEndian(autoStandbyMinutes.toLong(), 2) + littleEndian(autoStandbyMinutes.toLong(), 2)))
            0xBA -> {
                autoStandbyMinutes = BtFrames.littleEndianValue(payload).toInt()
                kept("auto standby", payload)
                listOf(ack(command))
            }
            0xB5 -> listOf(frame(0xB6, littleEndian(autoOffMinutes.toLong(), 2) + littleEndian(autoOffMinutes.toLong(), 2)))
            0xB7 -> {
                autoOffMinutes = BtFrames.littleEndianValue(payload).toInt()
                kept("auto off", payload)
                listOf(ack(command))
            }
            // the user confirms on the speaker at once: a play request is authorized
            0xF5 -> listOf(frame(0xF6, bytes(if (payload.firstOrNull()?.toInt() == 0x01) 0 else 1)))
            // the broadcasts: query (0), start scan (1, then the seconds), stop scan (2)
            0xE7 -> listOf(frame(0xE8, if (payload.firstOrNull()?.toInt() == 2) bytes(SCAN_ENDED) else bytes(SOURCES) + broadcastRecords()))
            0xEC -> {
                val result = connect(payload)
                listOf(ack(command, result)) + if (result == 0) listOf(frame(0xE8, bytes(SOURCES) + broadcastRecords())) else emptyList()
            }
            // the factory reset: acknowledged (A5 00), then the product's settings are those out of its box, and it restarts
            0xA5 -> {
                factoryReset()
                restart()
                listOf(ack(command))
            }
            0x23 -> listOf(frame(0x24, dfu.info()))
            0x25 -> listOf(frame(0x27, dfu.start(payload)))
            0x26 -> listOf(frame(0x27, dfu.data(payload)))
            0x2A -> {
                val applied = dfu.apply()
                if (applied) deviceInfo[0x41] = dfu.firmware
                listOf(ack(command, if (applied) 0 else 1))
            }
            0x28 -> {
                dfu.cancel()
                listOf(ack(command))
            }
            else -> {
                unanswered(command, frame)
                listOf(ack(command))
            }
        }
    }

    /**
     * The settings that the app keeps at the product go back to those of the product out of its
     * box ([factory]): device info (its firmware stays), player, light, mics, EQs, sleep mode,
     * ambient light and the other settings (a clock radio's alarms, stations and screen stay); it
     * leaves a stereo pair's partner and a broadcast.
     */
    private fun factoryReset() {
        val fresh = factory()
        val firmware = deviceInfo.getValue(0x41)
        (listOf(deviceInfo to fresh.deviceInfo, player to fresh.player, light to fresh.light, mics to fresh.mics, sleepMode to fresh.sleepMode, ambientLight to fresh.ambientLight) +
            micUnits.zip(fresh.micUnits)).forEach { (kept, out) -> kept.clear(); kept.putAll(out) }
        deviceInfo[0x41] = firmware
        disabledPatterns.clear()
        activeEq = fresh.activeEq; customEq = fresh.customEq; simpleEq = fresh.simpleEq
        feedbackTone = fresh.feedbackTone; bassBoost = fresh.bassBoost; leAudio = fresh.leAudio; karaoke = fresh.karaoke; djEffect = fresh.djEffect
        autoStandbyMinutes = fresh.autoStandbyMinutes; autoOffMinutes = fresh.autoOffMinutes
        partner = null
        joined = null
        kept("factory reset, device info", encode(deviceInfo))
    }

    /**
     * The product restarts, as it does after a factory reset: a moment after its ack it leaves the
     * air (its links go down) and comes back a few seconds later, advertising again. What is on the
     * air at its address is taken off and put back (itself, or a product that carries it).
     */
    private fun restart() {
        val onAir = BtLink.started().firstOrNull { it.bleAddress == bleAddress } ?: return
        Thread({
            Thread.sleep(1_000)
            BtLink.stop(onAir)
            println("[$name] restarts: off the air")
            Thread.sleep(3_000)
            BtLink.start(onAir)
            println("[$name] restarted: on the air")
        }, "party-restart-$name").apply { isDaemon = true }.start()
    }

    /**
     * A connection to a broadcast (0xEC): the action (1 join, 0 leave), then for a join the
     * broadcast's address (0x01), the subgroup (0x20) and the access code (0x06); gives the
     * result (0 done, 1 wrong access code, 2 no such broadcast).
     */
    private fun connect(payload: ByteArray): Int {
        if (payload.firstOrNull()?.toInt() != 1) {
            joined = null
            kept("broadcast", ByteArray(0))
            return 0
        }
        val fields = records(payload, 1).toMap()
        val broadcast = broadcasts.firstOrNull { it.address.contentEquals(fields[0x01]) } ?: return 2
        if (broadcast.accessCode != null && broadcast.accessCode != fields[0x06]?.let { String(it) }) return 1
        joined = broadcast
        joined!!.subgroup = fields[0x20]?.firstOrNull()?.toInt() ?: 0
        kept("broadcast", broadcast.address)
        return 0
    }

    /** The broadcasts heard, a group each (type 0, length, records): address, name, status, access, subgroup. */
    private fun broadcastRecords(): ByteArray = broadcasts.fold(ByteArray(0)) { out, it ->
        val status = if (it === joined) 1 else 0
        val records = encode(
            listOf(
                0x01 to it.address, 0x02 to it.name.toByteArray(), 0x03 to bytes(status),
                0x04 to bytes(if (it.accessCode != null) 1 else 0),
                0x20 to bytes(0), 0x21 to it.name.toByteArray(), 0x22 to bytes(if (status == 1 && it.subgroup == 0) 1 else 0),
                0x23 to bytes(1), 0x24 to bytes(it.quality),
            ),
        )
        out + bytes(0, records.size) + records
    }

    /** A broadcast heard nearby: its address, name, access code (if it asks for one) and quality (0 high). */
    class Broadcast(address: String, val name: String, val accessCode: String? = null, val quality: Int = 0) {
        val address: ByteArray = macBytes(address)
        var subgroup = 0
    }

    /**
     * The party status after a group write: told to connect (2) to a partner on the air that is told
     * to connect to this product, the two are connected (3) and the partner reports it too; told off
     * (0), the pair ends for both: they leave its group (0x3B, 0x3A), its channels (0x35) and each other.
     */
    private fun pair(): ByteArray {
        val own = deviceInfo.getValue(0x37)
        val other = BtLink.started().filterIsInstance<PartySpeaker>().firstOrNull { it !== this && it.deviceInfo.getValue(0x37).contentEquals(partner) }
        when (deviceInfo.getValue(0x39)[0].toInt()) {
            2 -> if (other != null && other.partner.contentEquals(own) && other.deviceInfo.getValue(0x39)[0].toInt() in 2..3) {
                listOf(this, other).forEach { it.deviceInfo[0x39] = bytes(3); it.kept("device info 0x39", bytes(3)) }
                other.report(other.partyStatus(bytes(3)))
            }
            0 -> listOfNotNull(this, other?.takeIf { it.partner.contentEquals(own) }).forEach {
                it.deviceInfo[0x39] = bytes(0)
                it.deviceInfo[0x35] = bytes(0)
                it.deviceInfo.keys.removeAll(listOf(0x3B, 0x3A))
                it.partner = null
                it.kept("device info 0x39", bytes(0))
                it.kept("device info 0x35", bytes(0))
                it.kept("group and partner", ByteArray(0))
            }
        }
        return deviceInfo.getValue(0x39)
    }

    /** A device info report (0x12) of the party status, with the channel that the product plays in a pair. */
    private fun partyStatus(status: ByteArray) = frame(0x12, bytes(0) + encode(listOf(0x35 to deviceInfo.getValue(0x35), 0x39 to status)))

    private fun playerInfo() = frame(0x42, bytes(0) + encode(player + (0x36 to deviceInfo.getValue(0x36))))

    private fun eqInfo() = frame(0xE2, bytes(activeEq) + customEq)

    /** Each feature asked for, with its value as four little-endian bytes. */
    private fun batteryStatus(asked: ByteArray): ByteArray = asked.fold(ByteArray(0)) { out, flag ->
        val value = when (flag.toInt()) {
            0x02 -> (deviceInfo.getValue(0x33)[0].toLong() and 0x7F) * 12 // remaining play time, minutes
            0x08 -> 100L // state of health
            0x09 -> (deviceInfo.getValue(0x33)[0].toLong() shr 7) and 1
            0x0B -> 5400L // total power-on time, minutes
            0x0C -> 3600L // total playback time, minutes
            else -> 0L
        }
        out + bytes(flag.toInt(), 4) + littleEndian(value, 4)
    }

    /** The firmware (0xA1) and the features the product has ([featureFlags]). */
    private fun features(): ByteArray =
        encode(listOf(0xA1 to deviceInfo.getValue(0x41)) + featureFlags.map { (token, flag) -> token to bytes(flag) })

    private companion object {
        fun macBytes(address: String): ByteArray = address.split(':').map { it.toInt(16).toByte() }.toByteArray()

        /** The broadcast scan's statuses (0xE8): the sources heard, the scan ended. */
        const val SOURCES = 0x01
        const val SCAN_ENDED = 0x02
    }
}
