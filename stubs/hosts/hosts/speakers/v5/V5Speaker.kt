package hosts.speakers.v5

import android.bluetooth.BluetoothProfile
import hosts.speakers.bt.FirmwareImage
import hosts.speakers.bt.link.Advert
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.link.BtProduct
import hosts.speakers.bt.link.Reply
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for a speaker of the V5 protocol: it keeps its features (id -> value bytes) as the app's
 * writes set them and answers the app's queries from them, in the app's package framing (identifier,
 * command, package count and index, length, payload; little-endian). A feature query (0x0001) is
 * answered with a success status and the features it keeps; a feature write (0x0004) is stored,
 * answered with a success status, and the features it changed are then notified (0x0003; an EQ
 * written becomes the one it plays); a query written as a feature (the ...Query ids) is answered by
 * notifying the feature it asks for; any
 * other command gets the success status under its own id. A forwarded request (to a stereo partner)
 * is refused: the speaker stands alone. Its advertisement (service data 0xFDDF) carries its pid,
 * colour, address, battery, play state, party state and firmware from the same state.
 * It takes a firmware image through the OTA transfer (start 0x0101, data 0x0102, stop 0x0103, each
 * answered with an OTA notification 0x0104) and, once the whole image is in, restarts with the
 * image's version ([FirmwareImage]). Each change it keeps prints a line, `[name] 0x0C40 = 01`.
 */
open class V5Speaker(
    name: String,
    bleAddress: String,
    brEdrAddress: String,
    val pid: Int,
    val colorId: Int,
    val serialNumber: String,
) : BtProduct(name, bleAddress, brEdrAddress) {

    /** The phone plays to it over A2DP and LE Audio. */
    override val audioProfiles: Set<Int> = setOf(BluetoothProfile.A2DP, BluetoothProfile.LE_AUDIO)

    /** The features the speaker keeps, by id. */
    protected val features = ConcurrentHashMap<Int, ByteArray>()

    /**
     * The EQ sets the speaker keeps (the value bytes of [eqFeature]), by category byte: from the
     * factory its signature EQ, which it plays, and a flat custom EQ.
     */
    protected val eqs = ConcurrentHashMap<Byte, ByteArray>()

    /** The feature that carries the EQ the speaker plays, in queries and notifications: the EqInfo (0x0E02). */
    protected open val eqFeature: Int get() = EQ_INFO

    /** The feature that the app writes the EQ to: the EqInfo (0x0E02). */
    protected open val eqWrite: Int get() = EQ_INFO

    @Volatile
    protected var currentEq: Byte = 0
    @Volatile
    private var sleepEndsAt = 0L
    @Volatile
    private var track = 0
    @Volatile
    private var playedMillis = 0L
    @Volatile
    private var playingSince = 0L
    private val parts = mutableListOf<ByteArray>()

    /** The firmware image being received, and its size. */
    private var image = java.io.ByteArrayOutputStream()
    private var imageSize = 0

    init {
        reset()
    }

    /** The state the speaker leaves the factory with; a factory reset brings it back. */
    protected open fun reset() {
        features.clear()
        eqs.clear()
        set(DEVICE_NAME, name.toByteArray())
        set(SERIAL_NUMBER, serialNumber.toByteArray())
        set(FIRMWARE_VERSION, byteArrayOf(1, 4, 2))
        set(BATTERY, byteArrayOf(80))
        set(VOLUME, byteArrayOf(40))
        set(MUTE, byteArrayOf(0))
        set(AUDIO_OPERATION, byteArrayOf(PAUSE))
        set(ACTIVE_SOURCE, byteArrayOf(1)) // Bluetooth
        set(POWER_STATUS, byteArrayOf(1))
        set(PARTY_GROUP_TYPE, byteArrayOf(0))
        set(PARTY_CONNECTION_STATUS, byteArrayOf(0))
        set(LLS_CONNECTION_STATUS, byteArrayOf(0))
        set(AUTO_STANDBY, le16(0x8000 or 1200))
        set(SLEEP_SETTING, le32(0))
        set(PARTY_CHANNEL_TYPE, byteArrayOf(0))
        set(MANUAL_POWER_OFF, le16(0))
        playedMillis = 0L
        playingSince = 0L
        track = 0
        setTrack()
        eqs[SIGNATURE_EQ] = eq(SIGNATURE_EQ, active = true, gains = floatArrayOf(0f, 0f, 0f))
        eqs[CUSTOM_EQ] = eq(CUSTOM_EQ, active = false, gains = floatArrayOf(0f, 0f, 0f))
        currentEq = SIGNATURE_EQ
    }

    /** The value the speaker keeps for feature [id], if any. */
    fun feature(id: Int): ByteArray? = features[id]

    protected fun set(id: Int, value: ByteArray) {
        features[id] = value
    }

    /** The light as it leaves the factory: on, show 1 of its shows 1-5, brightness 80 %, warm, medium speed, preset 1, white, no loop, all lights. */
    protected fun light() {
        set(0xD00, byteArrayOf(0x01))
        set(0xD40, byteArrayOf(1))
        set(0xD41, byteArrayOf((0x80 or 80).toByte()))
        set(0xD42, byteArrayOf((0x80 or 30).toByte()))
        set(0xD43, byteArrayOf((0x80 or 50).toByte()))
        set(0xD45, byteArrayOf(0))
        set(0xD46, byteArrayOf(1))
        set(0xD47, byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))
        set(0xD48, byteArrayOf(1))
        set(0xD4A, byteArrayOf(1, 2, 3, 4, 5)) // the light shows it offers
        set(0xD4B, le32(3))
        set(0xD62, byteArrayOf(1))
    }

    /** The name the speaker has now (the app may rename it). */
    val currentName: String get() = features[DEVICE_NAME]?.toString(Charsets.UTF_8) ?: name

    // ---------- the air ----------

    override fun advertData(): ByteArray = Advert.data(currentName, Advert.serviceData(0xFDDF, serviceData()))

    private fun serviceData(): ByteArray {
        val mask = (1 shl 15) or (1 shl 12) or (1 shl 11) or (1 shl 10) or (1 shl 9) or (1 shl 8) or (1 shl 7) or (1 shl 5) or (1 shl 4)
        val mac = brEdrAddress!!.split(':').map { it.toInt(16).toByte() }.toByteArray()
        val battery = features[BATTERY]?.first() ?: 0
        val playing = features[AUDIO_OPERATION]?.first() == PLAY
        // misc: bit 15 playing, bit 14 bass boost on, bit 2 it takes connections (on; in standby, power off, it advertises without it)
        val misc = (if (playing) 1 shl 15 else 0) or (if (features[BASS_BOOST]?.first()?.toInt()?.and(0x80) == 0x80) 1 shl 14 else 0) or (if (features[POWER_STATUS]?.first() == 0.toByte()) 0 else 1 shl 2)
        val groupType = when (features[PARTY_GROUP_TYPE]?.first()?.toInt()) {
            1 -> 2 // a Bluetooth broadcast party
            2, 3 -> 1 // a stereo pair
            else -> 0
        }
        val inSession = groupType != 0
        // party: bit 15 in a session, bits 13-14 group type, 11-12 connected, 9-10 role (leader); party method: Bluetooth (bit 6)
        val party = (if (inSession) 1 shl 15 else 0) or (groupType shl 13) or ((if (inSession) 1 else 0) shl 11) or ((if (inSession) 1 else 0) shl 9)
        val firmware = (features[FIRMWARE_VERSION] ?: byteArrayOf(0, 0, 0)).copyOf(3)
        val device = serialNumber.takeLast(6).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        return le16(pid) + le16(mask) + byteArrayOf(colorId.toByte()) + le16(macCrc()) + mac + byteArrayOf(battery) +
            le16(misc) + byteArrayOf((1 shl 6).toByte()) + le16(party) + firmware + device
    }

    /**
     * The CRC of the speaker's classic address that it advertises (the app keeps it as the
     * speaker's id and matches the address by it): a 32-bit CRC (polynomial 0xDB710641, bytes
     * entering at the low end, four 0xFF bytes after the address), its low 16 bits.
     */
    private fun macCrc(): Int {
        fun step(top: Long): Long {
            var c = top shl 24
            repeat(8) { c = if (c and 0x80000000L != 0L) ((c shl 1) xor 0xDB710641L) and 0xFFFFFFFFL else (c shl 1) and 0xFFFFFFFFL }
            return c
        }
        val bytes = brEdrAddress!!.split(':').map { it.toInt(16) } + List(4) { 0xFF }
        var crc = 0L
        for (b in bytes) crc = ((crc shl 8) xor step(crc ushr 24) xor b.toLong()) and 0xFFFFFFFFL
        return (crc and 0xFFFF).toInt()
    }

    // ---------- the protocol ----------

    @Synchronized
    override fun onFrame(frame: ByteArray, reply: Reply) {
        if (frame.size < 8) return
        val buffer = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN)
        val identifier = buffer.short
        val command = buffer.short.toInt() and 0xFFFF
        val count = buffer.get().toInt() and 0xFF
        val index = buffer.get().toInt() and 0xFF
        val length = buffer.short.toInt() and 0xFFFF
        parts += ByteArray(minOf(length, buffer.remaining())).also { buffer.get(it) }
        if (index < count - 1) return
        val payload = parts.fold(ByteArray(0)) { all, part -> all + part }
        parts.clear()
        if (identifier != DIRECT) {
            send(reply, identifier, command, FAILURE)
            return
        }
        when (command) {
            QUERY -> send(reply, identifier, command, SUCCESS + records(ids(payload).flatMap(::read)))
            WRITE -> {
                val changed = records(payload).flatMap { (id, value) -> write(id, value) }
                send(reply, identifier, command, SUCCESS)
                if (changed.isNotEmpty()) send(reply, identifier, NOTIFY, SUCCESS + records(changed))
            }
            OTA_START -> send(reply, identifier, OTA_NOTIFY, otaStart(payload))
            OTA_DATA -> send(reply, identifier, OTA_NOTIFY, otaData(payload))
            OTA_STOP -> {
                image.reset()
                imageSize = 0
                send(reply, identifier, command, SUCCESS)
            }
            else -> {
                unanswered(command, frame)
                send(reply, identifier, command, SUCCESS)
            }
        }
    }

    /** Notifies [values] (0x0003) on every link that is up, as the speaker does on its own. */
    @Synchronized
    protected fun notify(values: List<Pair<Int, ByteArray>>) {
        if (values.isNotEmpty()) send({ report(it) }, DIRECT, NOTIFY, SUCCESS + records(values))
    }

    /** The start of an OTA transfer: the image's size (four bytes); the speaker asks for it from its start. */
    private fun otaStart(payload: ByteArray): ByteArray {
        imageSize = if (payload.size >= 4) le32(payload) else 0
        image.reset()
        return if (imageSize > 0) otaNotification(SUCCESS, 0) else otaNotification(FAILURE, 0)
    }

    /**
     * A block of the image at its offset (four bytes, then the bytes): taken when it follows what
     * was received. Once the whole image is in, the speaker checks it: an image of its own model
     * is installed (the speaker restarts with its version); another is refused.
     */
    private fun otaData(payload: ByteArray): ByteArray {
        if (imageSize <= 0 || payload.size < 4) return otaNotification(FAILURE, image.size())
        val offset = le32(payload)
        if (offset == image.size()) image.write(payload, 4, minOf(payload.size - 4, imageSize - image.size()))
        if (image.size() < imageSize) return otaNotification(SUCCESS, image.size())
        val version = FirmwareImage.version(image.toByteArray(), pid)
        imageSize = 0
        image.reset()
        if (version == null) {
            kept("firmware image", "refused".toByteArray())
            return otaNotification(FAILURE, 0, refused = true)
        }
        restart(version)
        return otaNotification(SUCCESS, offset + payload.size - 4, done = true)
    }

    /**
     * An OTA notification: status, progress (0-10000), the offset wanted next and the length still
     * to read (0 once the image is in); a refused image ends the transfer short of its end.
     */
    private fun otaNotification(status: ByteArray, received: Int, done: Boolean = false, refused: Boolean = false): ByteArray {
        val total = maxOf(imageSize, 1)
        val percentage = if (done) 10000 else if (refused) 0 else (received.toLong() * 10000 / total).toInt()
        val left = if (done) 0 else if (refused) Int.MAX_VALUE else imageSize - received
        return status + le16(percentage) + le32(if (refused) Int.MAX_VALUE else received) + le32(left)
    }

    /** The speaker installs [version]: it leaves the air a moment later and comes back with it. */
    private fun restart(version: ByteArray) {
        Thread({
            Thread.sleep(1_000)
            BtLink.stop(this)
            set(FIRMWARE_VERSION, version)
            kept("0x%04X".format(FIRMWARE_VERSION), version)
            Thread.sleep(3_000)
            BtLink.start(this)
        }, "v5-restart-$name").apply { isDaemon = true }.start()
    }

    /** The features that answer a query of [id]: its value, if the speaker keeps one. */
    protected open fun read(id: Int): List<Pair<Int, ByteArray>> = when (id) {
        eqFeature -> listOfNotNull(eqs[currentEq]?.let { id to it })
        SLEEP_COUNT_DOWN -> listOf(id to sleepCountDown())
        TOTAL_PLAYBACK_TIME -> listOf(id to le32(((playedMillis + playing()) / 60_000).toInt()))
        else -> listOfNotNull(features[id]?.let { id to it })
    }

    /** Takes the app's write of [id]; gives the features to notify afterwards. */
    protected open fun write(id: Int, value: ByteArray): List<Pair<Int, ByteArray>> {
        QUERIES[id]?.let { answer ->
            return if (answer == EQ_INFO) listOfNotNull(eqOf(value.firstOrNull())?.let { eqFeature to it }) else read(answer)
        }
        when (id) {
            eqWrite -> {
                if (value.size < 2) return emptyList()
                // the EQ written becomes the one the speaker plays (whatever status it is written
                // with), and the one it played before is no longer active
                eqs[currentEq]?.set(1, 0)
                eqs[value[0]] = value.copyOf().also { it[1] = EQ_ACTIVE }
                currentEq = value[0]
                kept("0x%04X".format(eqFeature), value)
                return listOf(eqFeature to eqs.getValue(currentEq))
            }
            FACTORY_RESET -> {
                reset()
                kept("factory reset", value)
                return emptyList()
            }
            AUDIO_OPERATION -> {
                when (value.firstOrNull()) {
                    PREVIOUS -> { track = (track + TRACKS.size - 1) % TRACKS.size; setTrack() }
                    NEXT -> { track = (track + 1) % TRACKS.size; setTrack() }
                    else -> {
                        playedMillis += playing()
                        playingSince = if (value.firstOrNull() == PLAY) System.currentTimeMillis() else 0L
                        set(id, value)
                    }
                }
                kept("0x%04X".format(id), value)
                return listOf(AUDIO_OPERATION, SONG_NAME, ARTIST_NAME).map { it to features[it]!! }
            }
            SLEEP_SETTING -> {
                set(id, value)
                kept("0x%04X".format(id), value)
                val setting = le32(value)
                sleepEndsAt = if (setting ushr 31 == 1) System.currentTimeMillis() + (setting and 0x7FFFFFFF) * 1000L else 0L
                return listOf(id to value, SLEEP_COUNT_DOWN to sleepCountDown())
            }
            MANUAL_POWER_OFF -> {
                set(POWER_STATUS, byteArrayOf(0))
                kept("0x%04X".format(POWER_STATUS), byteArrayOf(0))
                return listOf(POWER_STATUS to byteArrayOf(0))
            }
            MANUAL_POWER_ON -> {
                set(POWER_STATUS, byteArrayOf(1))
                kept("0x%04X".format(POWER_STATUS), byteArrayOf(1))
                return listOf(POWER_STATUS to byteArrayOf(1))
            }
            HEART_BEAT -> return emptyList()
        }
        set(id, value)
        kept("0x%04X".format(id), value)
        return listOf(id to value)
    }

    private fun playing(): Long = if (playingSince > 0) System.currentTimeMillis() - playingSince else 0L

    private fun eqOf(category: Byte?): ByteArray? = if (category == CURRENT_EQ) eqs[currentEq] else eqs[category]

    private fun setTrack() {
        set(SONG_NAME, TRACKS[track].first.toByteArray())
        set(ARTIST_NAME, TRACKS[track].second.toByteArray())
    }

    private fun sleepCountDown(): ByteArray {
        val left = ((sleepEndsAt - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        return le32(if (sleepEndsAt > 0 && left > 0) (1 shl 31) or left.toInt() else 0)
    }

    /** Sends [payload] under [command], in packages that fit the app's MTU. */
    @Synchronized
    private fun send(reply: Reply, identifier: Short, command: Int, payload: ByteArray) {
        val chunks = payload.toList().chunked(MTU - 8).map { it.toByteArray() }.ifEmpty { listOf(ByteArray(0)) }
        chunks.forEachIndexed { index, chunk ->
            val bytes = ByteBuffer.allocate(8 + chunk.size).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(identifier).putShort(command.toShort()).put(chunks.size.toByte()).put(index.toByte())
                .putShort(chunk.size.toShort()).put(chunk).array()
            reply.send(bytes)
        }
    }

    companion object {
        const val MTU = 500
        val DIRECT = (-9472 + 512).toShort()

        const val QUERY = 0x0001
        const val NOTIFY = 0x0003
        const val WRITE = 0x0004
        const val OTA_START = 0x0101
        const val OTA_DATA = 0x0102
        const val OTA_STOP = 0x0103
        const val OTA_NOTIFY = 0x0104

        val SUCCESS = byteArrayOf(0, 0)
        val FAILURE = byteArrayOf(0, 0x80.toByte())

        const val DEVICE_NAME = 0x06
        const val SERIAL_NUMBER = 0x08
        const val FIRMWARE_VERSION = 0x0C
        const val BATTERY = 0x0D
        const val FACTORY_RESET = 0x0F
        const val HEART_BEAT = 0x02
        const val MANUAL_POWER_OFF = 0x11
        const val AUTO_STANDBY = 0x13
        const val POWER_STATUS = 0x45
        const val MANUAL_POWER_ON = 0x4F
        const val ACTIVE_SOURCE = 0xBA1
        const val EQ_INFO = 0xE02
        const val EQ_INFO_PORTABLE = 0xE7E
        const val EQ_SET_PORTABLE = 0xE7F
        const val TOTAL_PLAYBACK_TIME = 0x1008
        const val PARTY_CHANNEL_TYPE = 0x2C04
        const val SLEEP_SETTING = 0xCB1
        const val SLEEP_COUNT_DOWN = 0xCB3
        const val BASS_BOOST = 0x2009
        const val PARTY_GROUP_TYPE = 0x2C01
        const val PARTY_CONNECTION_STATUS = 0x2C02
        const val LLS_CONNECTION_STATUS = 0x2C80
        const val AUDIO_OPERATION = 0x2D40
        const val MUTE = 0x2D41
        const val VOLUME = 0x2D42
        const val SONG_NAME = 0x2D43
        const val ARTIST_NAME = 0x2D44

        const val PLAY: Byte = 0
        const val PAUSE: Byte = 1
        const val PREVIOUS: Byte = 3
        const val NEXT: Byte = 4

        val SIGNATURE_EQ = 0x80.toByte()
        val CUSTOM_EQ = 0xC1.toByte()
        val CURRENT_EQ = 0xFF.toByte()
        const val EQ_ACTIVE: Byte = 1

        /** A query written as a feature, and the feature that answers it. */
        val QUERIES = mapOf(
            0xE01 to EQ_INFO, 0x3400 to 0x3401, 0x3405 to 0x3406, 0x3402 to 0x3403, 0x3441 to 0x3442, 0x3443 to 0x3444,
            0x3448 to 0x3449, 0x31C0 to 0x31C1, 0x31C2 to 0x31C3, 0x3803 to 0x3804, 0x3806 to 0x3807, 0x3083 to 0x3081,
            0x3084 to 0x3082, 0xC14 to 0xC15, 0xC16 to 0xC17, 0xC1E to 0xC1F, 0xC30 to 0xC31,
        )

        /** The songs the speaker plays from its phone, in order. */
        val TRACKS = listOf("Morning Light" to "The Harbour Band", "Second Wind" to "Clara Vey", "Long Road Home" to "North Avenue")

        fun le16(value: Int): ByteArray = byteArrayOf(value.toByte(), (value shr 8).toByte())
        fun le32(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
        fun le32(value: ByteArray): Int = ByteBuffer.wrap(value.copyOf(4)).order(ByteOrder.LITTLE_ENDIAN).int

        /** An EQ set in the app's EqInfo layout: category, status, bands (type, frequency, gain, Q). */
        fun eq(category: Byte, active: Boolean, gains: FloatArray): ByteArray {
            val frequencies = floatArrayOf(100f, 1000f, 10000f)
            val buffer = ByteBuffer.allocate(3 + 16 + gains.size * 13).order(ByteOrder.LITTLE_ENDIAN)
                .put(category).put(if (active) EQ_ACTIVE else 0).put(gains.size.toByte())
            repeat(4) { buffer.putFloat(4.2949673E9f) }
            gains.forEachIndexed { i, gain -> buffer.put(i.toByte()).putFloat(frequencies[i % 3]).putFloat(gain).putFloat(0.7f) }
            return buffer.array()
        }

        /**
         * A portable EQ set (the EQ with its algorithm, 0x0E7E): category, status, band count, then
         * bands as type byte (low shelf, peaking, ..., high shelf) and big-endian frequency (125 Hz
         * doubling), gain, Q.
         */
        fun portableEq(category: Byte, active: Boolean, gains: FloatArray): ByteArray {
            val buffer = ByteBuffer.allocate(3 + 16 + gains.size * 13).order(ByteOrder.LITTLE_ENDIAN)
                .put(category).put(if (active) EQ_ACTIVE else 0).put(gains.size.toByte())
            repeat(4) { buffer.putFloat(4.2949673E9f) }
            buffer.order(ByteOrder.BIG_ENDIAN)
            gains.forEachIndexed { i, gain ->
                val type = when (i) { 0 -> 0; gains.size - 1 -> 2; else -> 1 }
                buffer.put(type.toByte()).putFloat(125f * (1 shl i)).putFloat(gain).putFloat(0.7f)
            }
            return buffer.array()
        }

        /** The feature ids of a query's payload. */
        fun ids(payload: ByteArray): List<Int> {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            return List(payload.size / 2) { buffer.short.toInt() and 0xFFFF }
        }

        /** The (id, value) records of a write's payload. */
        fun records(payload: ByteArray): List<Pair<Int, ByteArray>> {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val out = mutableListOf<Pair<Int, ByteArray>>()
            while (buffer.remaining() >= 4) {
                val id = buffer.short.toInt() and 0xFFFF
                val length = buffer.short.toInt() and 0xFFFF
                if (buffer.remaining() < length) break
                out += id to ByteArray(length).also { buffer.get(it) }
            }
            return out
        }

        /** The records' bytes: id and length (little-endian), then the value, each in turn. */
        fun records(values: List<Pair<Int, ByteArray>>): ByteArray =
            values.fold(ByteArray(0)) { all, (id, value) -> all + le16(id) + le16(value.size) + value }
    }
}
