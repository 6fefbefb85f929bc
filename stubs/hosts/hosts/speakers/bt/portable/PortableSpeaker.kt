package hosts.speakers.bt.portable

import android.bluetooth.BluetoothAdapter
import app.util.crc.ForwardCrc
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.Dfu
import hosts.speakers.bt.BtFrames.bytes
import hosts.speakers.bt.BtFrames.encode
import hosts.speakers.bt.BtFrames.records
import hosts.speakers.bt.link.Advert
import hosts.speakers.bt.link.BtProduct
import hosts.speakers.bt.link.Reply
import hosts.speakers.bt.party.Radio

/**
 * Stand-in for an older (V2) Bluetooth portable speaker: advertised under manufacturer id 0x57;
 * over GATT it keeps what the app's commands set (name, channel, play state and volume, feedback
 * tone, play-time boost, stereo group) and answers the app's queries from it, and takes a firmware
 * image through the DFU exchange ([dfu]). Its FM tuner ([radio]: three presets, 88.1, 94.5 and 101.3
 * MHz, the first last played) answers the radio requests (0xB4) with its info (0xB5) and takes the
 * radio writes (0x77), acknowledged (0x00) and followed by the station tuned (0xB5). Its replies carry a two-byte length. Each change it keeps
 * prints a line.
 */
class PortableSpeaker(
    address: String,
    /** The classic (BR/EDR) address at which the phone plays through it (A2DP). */
    classicAddress: String,
    /** The product id, as the advertisement and the device info carry it ("20d0"). */
    val pid: String,
    name: String,
    /** The device's serial number. */
    val serial: String,
    /** The battery in percent. */
    var batteryLevel: Int = 70,
) : BtProduct(name, address, classicAddress) {
    var deviceName = name
    var channel = 0
    var audioSource = 1
    var micConnected = 0
    var feedbackTone = 1
    var playtimeBoost = 0
    /** The firmware receiver; its firmware is the speaker's. */
    val dfu = Dfu(bytes(1, 4, 2), ::kept)
    val firmware: ByteArray get() = dfu.firmware

    /** The FM tuner, as the clock radios' stand-in keeps it. */
    val radio = Radio().apply {
        listOf(88_100L, 94_500L, 101_300L).forEach { preset(it) }
        current = 0
    }

    /** Player tokens (command 0xA6): play status 0x41, volume 0x42, song 0x44, artist 0x45. */
    val player = linkedMapOf(0x41 to bytes(0), 0x42 to bytes(20), 0x44 to "Stand-in song".toByteArray(), 0x45 to "Stand-in artist".toByteArray())

    /** The stereo group's records as the app last wrote them (action 0x01, type 0x02, role 0x03, channel 0x04, name 0x06, partner 0x07). */
    val group = linkedMapOf<Int, ByteArray>()

    /** True while the phone plays from it over its classic link (at [brEdrAddress]); one out of its box has not played from the phone yet. */
    var onPhoneLink = true

    override val audioProfiles: Set<Int> get() = if (onPhoneLink) super.audioProfiles else emptySet()

    /** True when its user confirms the app's play request on the speaker (the set-up's auth); false, the speaker refuses it. */
    var userConfirms = true

    override fun advertData(): ByteArray = Advert.data(deviceName, Advert.manufacturerData(0x57, advertPayload()))

    /** The manufacturer data that V2BleAdvParser reads. */
    private fun advertPayload(): ByteArray {
        val pidValue = pid.toInt(16)
        // status: connectable (0), party link (00 off), the battery in eight steps, the role (normal)
        val status = ((batteryLevel.coerceIn(0, 100) * 7 / 100) shl 2)
        // the CRC of the name of the phone that it plays from, as the phone's own Bluetooth name gives it (none off the phone's link)
        val nameCrc = if (!onPhoneLink) 0 else ForwardCrc.checksum(BluetoothAdapter.getDefaultAdapter().name?.toByteArray())?.toInt() ?: 0
        // the classic address's checksum, by which the phone's audio link is known to be this speaker
        val macCrc = ForwardCrc.checksum(brEdrAddress!!.split(':').map { it.toInt(16).toByte() }.toByteArray())!!.toInt()
        return bytes(pidValue, pidValue shr 8, 0x01, status, nameCrc, nameCrc shr 8, macCrc, macCrc shr 8, channel and 1, 0)
    }

    override fun onFrame(frame: ByteArray, reply: Reply) = answer(frame).forEach(reply::send)

    /** The frames the speaker sends back to [frame], in order. */
    fun answer(frame: ByteArray): List<ByteArray> {
        val command = BtFrames.command(frame)
        val payload = if (command == 0x26) BtFrames.anyPayload(frame) else BtFrames.payload(frame)
        return when (command) {
            0x11 -> listOf(reply(0x12, deviceInfo()))
            0x13 -> setDeviceInfo(payload)
            0x9D -> listOf(reply(0x9E, bytes(0x0B, 4) + bigEndian(5400 * 60) + bytes(0x0C, 4) + bigEndian(3600 * 60)))
            0x41 -> listOf(reply(0x42, firmware))
            0xA8 -> listOf(reply(0xA6, bytes(0) + encode(player + (0x36 to bytes(audioSource)))))
            0x65 -> listOf(reply(0x66, bytes(feedbackTone)))
            // the feedback tone as the app sets it (its tone command, 0xFF: 1 on, 0 off); the
            // speaker reports its tone (0x66)
            0xFF -> {
                feedbackTone = payload.firstOrNull()?.toInt() ?: feedbackTone
                kept("feedback tone", bytes(feedbackTone))
                listOf(reply(0x66, bytes(feedbackTone)))
            }
            0xB1 -> listOf(reply(0xB3, bytes(playtimeBoost)))
            0xB4 -> listOf(reply(0xB5, radio.answer(payload.firstOrNull()?.toInt() ?: 0)))
            0x77 -> {
                val reports = radio.apply(records(payload))
                kept("radio", payload)
                listOf(reply(0x00, bytes(command, if (reports == null) 1 else 0))) + reports.orEmpty().map { reply(0xB5, it) }
            }
            0x7A -> listOf(reply(0x7B, serial.toByteArray()))
            0xA0 -> {
                records(payload).forEach { (token, value) -> group[token] = value; kept("group 0x%02X".format(token), value) }
                listOf(reply(0xA2, groupInfo()))
            }
            0xA1 -> listOf(reply(0xA2, groupInfo()))
            // the user confirms on the speaker at once, or refuses ([userConfirms]): a play request is authorized when confirmed
            0xF1 -> {
                val authorized = payload.firstOrNull()?.toInt() == 0x01 && userConfirms
                kept("auth", bytes(if (authorized) 0 else 1))
                listOf(reply(0xF2, bytes(if (authorized) 0 else 1)))
            }
            0x31 -> emptyList()
            0x23 -> listOf(reply(0x24, dfu.info()))
            0x25 -> listOf(reply(0x27, dfu.start(payload)))
            0x26 -> listOf(reply(0x27, dfu.data(payload)))
            0x2A -> listOf(reply(0x00, bytes(command, if (dfu.apply()) 0 else 1)))
            0x28 -> {
                dfu.cancel()
                listOf(reply(0x00, bytes(command, 0)))
            }
            else -> {
                unanswered(command, frame)
                listOf(reply(0x00, bytes(command, 0)))
            }
        }
    }

    /** Device index 0, then the fields: pid 0x42, battery 0x44, channel 0x46, source 0x47, name 0xC1, firmware 0x4D (to the end). */
    private fun deviceInfo(): ByteArray {
        val nameBytes = deviceName.toByteArray()
        return bytes(0, 0x42, pid.substring(0, 2).toInt(16), pid.substring(2, 4).toInt(16), 0x43, 0x01, 0x44, batteryLevel, 0x46, channel, 0x47, audioSource) +
            bytes(0xC1, nameBytes.size) + nameBytes + bytes(0x4D) + firmware
    }

    /** A device-info write: the device index, then a key and its value; 0x53 alone asks whether a mic is connected. */
    private fun setDeviceInfo(payload: ByteArray): List<ByteArray> {
        val key = payload.getOrNull(1)?.toInt()?.and(0xFF)
        when (key) {
            0x53 -> return listOf(reply(0x12, bytes(micConnected)))
            0xC1 -> deviceName = String(payload.copyOfRange(3, 3 + (payload[2].toInt() and 0xFF)))
            0x46 -> channel = payload.getOrNull(2)?.toInt() ?: channel
        }
        if (key == 0xC1 || key == 0x46) kept("device info 0x%02X".format(key), payload.copyOfRange(2, payload.size))
        return listOf(reply(0x00, bytes(0x13, 0)))
    }

    /** The group's records as 0xA2 carries them: action, partner status, channel, name. */
    private fun groupInfo(): ByteArray {
        val action = group[0x01]?.firstOrNull()?.toInt() ?: 0
        val name = group[0x06] ?: ByteArray(0)
        return bytes(0x01, 1, action, 0x02, 1, if (action == 1) 1 else 0, 0x04, 1, group[0x04]?.firstOrNull()?.toInt() ?: channel, 0x06, name.size) + name
    }

    private fun reply(command: Int, payload: ByteArray) = BtFrames.longFrame(command, payload)

    private fun bigEndian(value: Int) = bytes(value shr 24, value shr 16, value shr 8, value)
}
