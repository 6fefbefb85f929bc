package hosts.speakers.bt.light

import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.BtFrames.ack
import hosts.speakers.bt.BtFrames.bytes
import hosts.speakers.bt.BtFrames.encode
import hosts.speakers.bt.BtFrames.frame
import hosts.speakers.bt.BtFrames.littleEndian
import hosts.speakers.bt.BtFrames.records
import hosts.speakers.bt.link.Advert
import hosts.speakers.bt.link.BtProduct
import hosts.speakers.bt.link.Reply

/**
 * Stand-in for a party light stick: advertised under manufacturer id 0x0ECB in the party light's
 * format; over GATT it keeps what the app's commands set (device settings, the light's pattern,
 * colour, brightness and speed, the stage) and answers the app's queries from it, and takes a
 * firmware image package by package. Its stage acts per status: a start makes a group of the given
 * size, a save keeps the stage, a cancel or a quit ends the group, a demo shows the stage's demo. Each change it keeps prints a line.
 */
class PartyLight(
    address: String,
    /** The product id, as the advertisement and the device info carry it ("2109"). */
    val pid: String,
    name: String,
    /** The light's serial number. */
    serial: String,
    batteryLevel: Int = 90,
) : BtProduct(name, address) {
    /**
     * Device info tokens (0x12): pid 0x31, colour 0x32, battery 0x33, role 0x38, broadcast mode 0x3C,
     * serial 0x40, firmware 0x41, sound detection 0x45, dance mode 0x46, stage group 0x4A, name 0xC1.
     */
    val deviceInfo = linkedMapOf(
        0x31 to bytes(pid.substring(0, 2).toInt(16), pid.substring(2, 4).toInt(16)),
        0x32 to bytes(0x01),
        0x33 to bytes(batteryLevel),
        0x38 to bytes(0),
        0x3C to bytes(0),
        0x40 to serial.toByteArray(),
        0x41 to bytes(1, 0, 6),
        0x46 to bytes(0),
        0x4A to bytes(0, 0),
        0xC1 to name.toByteArray(),
        0x45 to bytes(0),
    )

    /** Light tokens (0x32): pattern 0x31, colour 0x32, looping 0x36, brightness 0x45, speed 0x46, sound detection 0x49. */
    val light = linkedMapOf(0x31 to bytes(1), 0x32 to bytes(0x00, 0x80, 0xFF), 0x36 to bytes(0), 0x45 to bytes(80), 0x46 to bytes(50), 0x49 to bytes(0))

    /**
     * The stage the light is in (0xAB): the status it last took (0 before any), the group's size (1,
     * the light alone, until a start names one), which the light info reports as the stage's stick
     * number (0x48), and whether a save has kept the stage.
     */
    var stage = bytes(0)
    var stageGroupSize = 1
    var stageSaved = false

    /** The firmware image being received: its size and the bytes so far. */
    private var imageSize = 0
    private var received = 0
    private var newFirmware: ByteArray? = null

    val deviceName: String get() = String(deviceInfo.getValue(0xC1))

    override fun advertData(): ByteArray = Advert.data(deviceName, Advert.manufacturerData(0x0ECB, advertPayload()))

    /** The manufacturer data that PartyLightBleParser reads. */
    private fun advertPayload(): ByteArray {
        val pidBytes = deviceInfo.getValue(0x31)
        val stageNumber = stage[0].toInt()
        val address = bleAddress.split(':').map { it.toInt(16).toByte() }.toByteArray()
        // status: connectable (bit 2 clear), no broadcast; then the firmware, the battery and the
        // light's own id (the last three bytes of its address)
        return bytes(pidBytes[1].toInt(), pidBytes[0].toInt()) + deviceInfo.getValue(0x32) + bytes(stageNumber, 0) +
            deviceInfo.getValue(0x41) + deviceInfo.getValue(0x33) + address.takeLast(3) + bytes(0, 0)
    }

    override fun onFrame(frame: ByteArray, reply: Reply) = answer(frame).forEach(reply::send)

    /** The frames the light sends back to [frame], in order. */
    fun answer(frame: ByteArray): List<ByteArray> {
        val command = BtFrames.command(frame)
        val payload = BtFrames.payload(frame)
        return when (command) {
            // the records, sound detection (0x45) last: the device info parser passes the last one over
            0x11 -> listOf(frame(0x12, bytes(0) + encode(deviceInfo - 0x45) + encode(listOf(0x45 to deviceInfo.getValue(0x45)))))
            0x13 -> {
                if (payload.firstOrNull()?.toInt() == 0) records(payload, 1).forEach { (token, value) -> deviceInfo[token] = value; kept("device info 0x%02X".format(token), value) }
                listOf(ack(command))
            }
            0x31 -> listOf(frame(0x32, bytes(0) + encode(light + (0x48 to bytes(stageGroupSize)))))
            0x33 -> {
                if (payload.firstOrNull()?.toInt() == 0) records(payload, 1).forEach { (token, value) -> light[token] = value; kept("light 0x%02X".format(token), value) }
                listOf(ack(command))
            }
            0x9D -> listOf(frame(0x9E, payload.fold(ByteArray(0)) { out, flag -> out + bytes(flag.toInt(), 4) + littleEndian(5400, 4) }))
            // the stage's status (type 1), with a start the group's size (type 2); a status it doesn't know is refused
            0xAB -> {
                val fields = records(payload).toMap()
                val status = fields[0x01]?.firstOrNull()?.toInt()
                val what = STAGES[status] ?: return listOf(ack(command, 1)).also { kept("stage refused", fields[0x01] ?: ByteArray(0)) }
                when (status) {
                    STAGE_START -> { stageGroupSize = fields[0x02]?.firstOrNull()?.toInt() ?: stageGroupSize; stageSaved = false }
                    STAGE_SAVE -> stageSaved = true
                    // cancelled or left, the group ends: the light is alone
                    STAGE_CANCEL, STAGE_QUIT_GROUP -> { stageGroupSize = 1; stageSaved = false }
                    // the demo: the light shows its stage's demo, its group as it is
                }
                stage = fields.getValue(0x01)
                kept("stage $what, group", bytes(stageGroupSize))
                listOf(ack(command))
            }
            0x25 -> {
                imageSize = BtFrames.littleEndianValue(payload.copyOfRange(4, 8).reversedArray()).toInt()
                received = 0
                newFirmware = payload.copyOfRange(8, 11)
                listOf(frame(0x27, bytes(READY)))
            }
            0x26 -> {
                received += payload.size - 4
                listOf(frame(0x27, bytes(if (received >= imageSize) UPLOADING else DOWNLOADING)))
            }
            0x2A -> {
                newFirmware?.let { deviceInfo[0x41] = it; kept("firmware", it) }
                newFirmware = null
                listOf(ack(command))
            }
            else -> {
                unanswered(command, frame)
                listOf(ack(command))
            }
        }
    }

    private companion object {
        const val READY = 1
        const val DOWNLOADING = 2
        const val UPLOADING = 3

        /** The stage's statuses (0xAB type 1), as the app numbers them, and their names in the log. */
        const val STAGE_START = 1
        const val STAGE_CANCEL = 2
        const val STAGE_SAVE = 3
        const val STAGE_DEMO = 4
        const val STAGE_QUIT_GROUP = 5
        val STAGES = mapOf(STAGE_START to "start", STAGE_CANCEL to "cancel", STAGE_SAVE to "save", STAGE_DEMO to "demo", STAGE_QUIT_GROUP to "quit group")
    }
}
