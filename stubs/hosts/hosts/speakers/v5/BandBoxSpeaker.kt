package hosts.speakers.v5

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Stand-in for a band box, the party band's speaker (category bandbox): the Trio (pid 2111), the
 * Solo (211f) or the band box 2206. Besides the V5 speaker's state it keeps what a band box keeps:
 * - the guitar presets: the factory presets (1-50) and the user's own (51 on), each with its genre,
 *   name and effect slots; the genres; the preset chosen on each channel, the presets on the
 *   product (the Trio's favourites a channel, the Solo's one list); the preset operations
 *   (duplicate, save as, rename, reset, delete, save, on the product or off) and slot changes;
 * - the tuner: while it runs (0x3100), what it hears every half second (0x3106): a guitar's A
 *   string played a little flat, measured against the string asked for or the nearest note;
 * - the looper: while it records (0x3140), the signal (0x3142) and the length so far (0x3143), and
 *   the length when it stops;
 * - the output: a USB flash drive in its port (0x200A), the storage location (0x3180) and the
 *   recording (0x3181), which once stopped leaves a file on the drive (0x3186);
 * - each mic channel's brand and model (0x3807) and sensitivity in dB (0xC0C, 0xC10); the features
 *   it has (0x3805); the Trio's backward screen (0x3802).
 */
class BandBoxSpeaker(
    name: String,
    bleAddress: String,
    brEdrAddress: String,
    pid: Int,
    serialNumber: String,
) : V5Speaker(name, bleAddress, brEdrAddress, pid, 1, serialNumber) {

    /** A guitar preset: its genre, name and slots (each slot: id, algorithm, its config, bypass, values). */
    class Preset(var genre: Int, var name: String, var slots: MutableList<ByteArray>)

    // made by reset(), which the V5 speaker's construction calls first
    private lateinit var presets: java.util.SortedMap<Int, Preset>
    private lateinit var selected: MutableMap<Int, Int>
    private lateinit var favourites: MutableMap<Int, MutableList<Int>>
    private lateinit var onProduct: MutableList<Int>
    private lateinit var brandModels: MutableMap<Int, ByteArray>
    private var recordings = 0
    private var tuner: ScheduledFuture<*>? = null
    private var looper: ScheduledFuture<*>? = null
    private var loopStartedAt = 0L

    private val isTrio get() = pid == TRIO

    override fun reset() {
        super.reset()
        set(SUPPORTED_FEATURES, byteArrayOf(0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x0A))
        set(USB_STATUS, byteArrayOf((0x80 or FLASH_DISK).toByte())) // a flash drive in its port
        set(STORAGE_LOCATION, byteArrayOf(1)) // on the flash drive
        set(RECORDING, byteArrayOf(0))
        set(0x3187, byteArrayOf(0)) // direct monitor off
        set(0x3800, byteArrayOf(0)) // OTA path off
        set(0x200F, byteArrayOf(0x80.toByte())) // feedback tone on
        if (isTrio) {
            set(0x3182, byteArrayOf(0)) // separate tracks off
            set(0x3802, byteArrayOf(0x7F)) // backward screen off
        }
        set(TUNER, byteArrayOf(0))
        set(TUNER_MODE, byteArrayOf(0)) // auto
        set(0x3102, byteArrayOf(0))
        set(TUNER_REFERENCE, le16(4400)) // A at 440.0 Hz
        set(0x3104, byteArrayOf(0)) // guitar, standard
        set(LOOPER, byteArrayOf(0))
        set(LOOPER_INTERVAL, le16(200))
        set(LOOPER_LENGTH, le16(0))
        set(0x3147, byteArrayOf(4))
        set(0x3148, byteArrayOf(0))
        set(MIC1_DB, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(-20f).array())
        set(MIC2_DB, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(-20f).array())
        presets = sortedMapOf()
        FACTORY.forEachIndexed { i, (genre, name) -> presets[i + 1] = Preset(genre, name, factorySlots(i + 1)) }
        selected = mutableMapOf(1 to 1, 2 to 1, 3 to 1, 4 to 1)
        favourites = mutableMapOf(1 to mutableListOf(1, 2, 3), 3 to mutableListOf(4, 5))
        onProduct = mutableListOf(1, 2, 3, 4, 5)
        brandModels = mutableMapOf()
        recordings = 0
        tuner?.cancel(false)
        looper?.cancel(false)
    }

    override fun read(id: Int): List<Pair<Int, ByteArray>> = when (id) {
        PRESET_LIST -> listOf(id to presetList())
        GENRES -> listOf(id to GENRE_NAMES.entries.fold(ByteArray(0)) { out, (genre, name) -> out + byteArrayOf(genre.toByte(), name.length.toByte()) + name.toByteArray() })
        ON_PRODUCT -> listOf(id to onProduct.map { it.toByte() }.toByteArray())
        else -> super.read(id)
    }

    override fun write(id: Int, value: ByteArray): List<Pair<Int, ByteArray>> {
        val channel = value.firstOrNull()?.toInt() ?: 0
        return when (id) {
            SELECT_QUERY -> listOf(SELECT to selection(channel))
            SELECT -> {
                if (value.size >= 2 && (value[1].toInt() and 0xFF) in presets) selected[channel] = value[1].toInt() and 0xFF
                kept("0x%04X".format(id), value)
                listOf(SELECT to selection(channel))
            }
            INFO_QUERY -> listOfNotNull(presetInfo(channel)?.let { INFO to it })
            FAVOURITES_QUERY -> listOf(FAVOURITES to favouriteList(channel))
            FAVOURITES -> {
                favourites[channel] = value.drop(2).take(value.getOrNull(1)?.toInt() ?: 0).map { it.toInt() and 0xFF }.toMutableList()
                kept("0x%04X".format(id), value)
                listOf(FAVOURITES to favouriteList(channel))
            }
            ON_PRODUCT -> {
                onProduct = value.map { it.toInt() and 0xFF }.toMutableList()
                kept("0x%04X".format(id), value)
                listOf(ON_PRODUCT to value)
            }
            OPERATION -> operate(value)
            SLOT -> slotChange(value)
            MIC_MODEL_QUERY -> listOf(MIC_MODEL to (brandModels[channel] ?: (byteArrayOf(channel.toByte()) + le16(0xFFFF) + le16(0xFFFF))))
            MIC_MODEL -> {
                brandModels[channel] = value
                kept("0x%04X".format(id), value)
                listOf(MIC_MODEL to value)
            }
            TUNER -> super.write(id, value).also { if (value.firstOrNull()?.toInt() == 1) startTuner() else tuner?.cancel(false) }
            LOOPER -> loop(value)
            RECORDING -> record(value)
            else -> super.write(id, value)
        }
    }

    // ---------- the guitar presets ----------

    private fun presetList(): ByteArray = presets.entries.fold(ByteArray(0)) { out, (id, preset) ->
        val name = preset.name.toByteArray()
        out + byteArrayOf(id.toByte(), preset.genre.toByte(), name.size.toByte()) + name
    }

    private fun selection(channel: Int) = byteArrayOf(channel.toByte(), (selected[channel] ?: 1).toByte())

    private fun favouriteList(channel: Int): ByteArray {
        val ids = favourites[channel].orEmpty()
        return byteArrayOf(channel.toByte(), ids.size.toByte()) + ids.map { it.toByte() }.toByteArray()
    }

    /** A preset's detail (0x3444): id, genre, name (its length first), the slots (their number first). */
    private fun presetInfo(id: Int): ByteArray? {
        val preset = presets[id] ?: return null
        val name = preset.name.toByteArray()
        return byteArrayOf(id.toByte(), preset.genre.toByte(), name.size.toByte()) + name + byteArrayOf(preset.slots.size.toByte()) +
            preset.slots.fold(ByteArray(0)) { out, slot -> out + slot }
    }

    /**
     * A preset operation (0x3446): channel, operation, source preset, new preset, genre, name (its
     * length first). Duplicate and save as make a user preset (the first free id from 51) from the
     * source; the answer is the operation with the new preset's id, and the preset list.
     */
    private fun operate(value: ByteArray): List<Pair<Int, ByteArray>> {
        if (value.size < 6) return emptyList()
        val channel = value[0].toInt()
        val source = value[2].toInt() and 0xFF
        val genre = value[4].toInt() and 0xFF
        val name = String(value, 6, minOf(value[5].toInt() and 0xFF, value.size - 6))
        val preset = presets[source]
        var answer = value
        when (value[1].toInt()) {
            DUPLICATE, SAVE_AS -> {
                if (preset == null) return emptyList()
                val newId = (USER_FIRST..255).first { it !in presets }
                presets[newId] = Preset(genre, name.ifEmpty { preset.name }, preset.slots.map { it.copyOf() }.toMutableList())
                selected[channel] = newId
                answer = value.copyOf().also { it[3] = newId.toByte() }
            }
            RESET -> if (preset != null && source < USER_FIRST) {
                preset.slots = factorySlots(source)
                preset.name = FACTORY[source - 1].second
            }
            RENAME -> preset?.name = name
            ON_PRODUCT_ADD -> if (source !in onProduct) onProduct += source
            ON_PRODUCT_REMOVE -> onProduct.remove(source)
            DELETE -> if (source >= USER_FIRST) {
                presets.remove(source)
                onProduct.remove(source)
                favourites.values.forEach { it.remove(source) }
                selected.entries.filter { it.value == source }.forEach { it.setValue(1) }
            }
        }
        kept("0x%04X".format(OPERATION), answer)
        return listOf(OPERATION to answer, PRESET_LIST to presetList())
    }

    /** A slot change (0x3445): channel, preset, the change, then the slot; the preset keeps the slot. */
    private fun slotChange(value: ByteArray): List<Pair<Int, ByteArray>> {
        val preset = presets[value.getOrNull(1)?.toInt()?.and(0xFF)] ?: return emptyList()
        val slot = value.copyOfRange(3, value.size)
        val at = preset.slots.indexOfFirst { it.firstOrNull() == slot.firstOrNull() }
        if (at >= 0) preset.slots[at] = slot
        kept("0x%04X".format(SLOT), value)
        return listOf(SLOT to value)
    }

    // ---------- the tuner, the looper, the output ----------

    /** The tuner hears a guitar's A string played [PLAYED] Hz, and reports it every half second while it runs. */
    private fun startTuner() {
        tuner?.cancel(false)
        tuner = timer.scheduleAtFixedRate({
            if (feature(TUNER)?.firstOrNull()?.toInt() != 1 || !connected) tuner?.cancel(false)
            else notify(listOf(TUNER_RESULT to tunerResult()))
        }, 300, 500, TimeUnit.MILLISECONDS)
    }

    /**
     * What the tuner hears: the frequency, the mode, the cents from the target (the string chosen,
     * or in auto mode the nearest note at the reference pitch) and that there is a signal.
     */
    private fun tunerResult(): ByteArray {
        val mode = feature(TUNER_MODE)?.firstOrNull() ?: 0
        val reference = le16Value(feature(TUNER_REFERENCE)) / 10.0
        val semitones = if (mode in 1..6) STRINGS[mode - 1] else (12 * ln(PLAYED / reference) / ln(2.0)).roundToInt()
        val target = reference * 2.0.pow(semitones / 12.0)
        val cents = (1200 * ln(PLAYED / target) / ln(2.0)).toFloat()
        return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
            .putFloat(PLAYED.toFloat()).put(mode).putFloat(cents).put(1).array()
    }

    /** A looper operation: a start records (and reports while it does), a stop ends it with its length. */
    private fun loop(value: ByteArray): List<Pair<Int, ByteArray>> {
        val op = value.firstOrNull()?.toInt() ?: 0
        set(LOOPER, value)
        kept("0x%04X".format(LOOPER), value)
        looper?.cancel(false)
        if (op in 1..3) {
            loopStartedAt = System.currentTimeMillis()
            val interval = le16Value(feature(LOOPER_INTERVAL)).coerceAtLeast(100).toLong()
            looper = timer.scheduleAtFixedRate({
                if (feature(LOOPER)?.firstOrNull()?.toInt() !in 1..3 || !connected) looper?.cancel(false)
                else notify(listOf(LOOPER_SIGNAL to le32(signal()), LOOPER_LENGTH to le16(loopLength())))
            }, interval, interval, TimeUnit.MILLISECONDS)
            return listOf(LOOPER to value)
        }
        if (op == 0 && loopStartedAt > 0) {
            val length = le16(loopLength())
            loopStartedAt = 0
            set(LOOPER_LENGTH, length)
            kept("0x%04X".format(LOOPER_LENGTH), length)
            return listOf(LOOPER to value, LOOPER_LENGTH to length)
        }
        return listOf(LOOPER to value)
    }

    private fun loopLength() = (System.currentTimeMillis() - loopStartedAt).coerceIn(0, 0xFFFF).toInt()

    /** The level of what is played into the looper: a strummed chord, loud then fading, every second. */
    private fun signal(): Int = (3000 * (1 - ((System.currentTimeMillis() - loopStartedAt) % 1000) / 1000.0)).toInt()

    /**
     * The recording of the output: it starts only on the flash drive with a drive in the port; once
     * stopped, the recording is a file on the drive, whose path it reports.
     */
    private fun record(value: ByteArray): List<Pair<Int, ByteArray>> {
        val start = value.firstOrNull()?.toInt() == 1
        val driveIn = (feature(USB_STATUS)?.firstOrNull()?.toInt() ?: 0) == (0x80 or FLASH_DISK)
        val onDrive = feature(STORAGE_LOCATION)?.firstOrNull()?.toInt() == 1
        val wasRecording = feature(RECORDING)?.firstOrNull()?.toInt() == 1
        if (start && !(driveIn && onDrive)) return listOf(RECORDING to byteArrayOf(0))
        set(RECORDING, value)
        kept("0x%04X".format(RECORDING), value)
        if (!start && wasRecording) {
            recordings++
            val path = "/%s_REC%04d.WAV".format(if (isTrio) "TRIO" else "SOLO", recordings).toByteArray()
            kept("0x%04X".format(RECORD_FILE), path)
            return listOf(RECORDING to value, RECORD_FILE to path)
        }
        return listOf(RECORDING to value)
    }

    private fun le16Value(bytes: ByteArray?): Int = bytes?.takeIf { it.size >= 2 }?.let { (it[0].toInt() and 0xFF) or ((it[1].toInt() and 0xFF) shl 8) } ?: 0

    companion object {
        const val TRIO = 0x2111
        const val SOLO = 0x211f

        const val PRESET_LIST = 0x3440
        const val SELECT_QUERY = 0x3441
        const val SELECT = 0x3442
        const val INFO_QUERY = 0x3443
        const val INFO = 0x3444
        const val SLOT = 0x3445
        const val OPERATION = 0x3446
        const val ON_PRODUCT = 0x3447
        const val FAVOURITES_QUERY = 0x3448
        const val FAVOURITES = 0x3449
        const val GENRES = 0x344A
        const val TUNER = 0x3100
        const val TUNER_MODE = 0x3101
        const val TUNER_REFERENCE = 0x3103
        const val TUNER_RESULT = 0x3106
        const val LOOPER = 0x3140
        const val LOOPER_INTERVAL = 0x3141
        const val LOOPER_SIGNAL = 0x3142
        const val LOOPER_LENGTH = 0x3143
        const val STORAGE_LOCATION = 0x3180
        const val RECORDING = 0x3181
        const val RECORD_FILE = 0x3186
        const val USB_STATUS = 0x200A
        const val SUPPORTED_FEATURES = 0x3805
        const val MIC_MODEL_QUERY = 0x3806
        const val MIC_MODEL = 0x3807
        const val MIC1_DB = 0xC0C
        const val MIC2_DB = 0xC10
        const val FLASH_DISK = 0x03

        const val DUPLICATE = 0x01
        const val RESET = 0x02
        const val RENAME = 0x03
        const val ON_PRODUCT_ADD = 0x05
        const val ON_PRODUCT_REMOVE = 0x06
        const val DELETE = 0x07
        const val SAVE_AS = 0x09
        const val USER_FIRST = 51

        /** The guitar's A string as it is played, a little flat, in Hz. */
        const val PLAYED = 109.6

        /** The six strings of a guitar in standard tuning, in semitones from A at the reference pitch. */
        val STRINGS = listOf(-29, -24, -19, -14, -10, -5)

        val GENRE_NAMES = linkedMapOf(1 to "Rock", 2 to "Blues", 3 to "Jazz", 4 to "Metal", 5 to "Clean")

        /** The factory presets, ids 1 on: genre and name. */
        val FACTORY = listOf(
            1 to "Stadium Crunch", 2 to "Delta Slide", 3 to "Smoky Room", 4 to "Iron Gate", 5 to "Glass Clean",
            1 to "Arena Lead", 2 to "Late Night Blues", 5 to "Chorus Shimmer",
        )

        /**
         * A factory preset's eight slots (Fx1 to Reverb): each its slot id, algorithm and config
         * (the preset's own amp), not bypassed, no values set apart from the defaults.
         */
        fun factorySlots(id: Int): MutableList<ByteArray> = mutableListOf(
            byteArrayOf(0x00, 0x00, 0x00, 0, 0), byteArrayOf(0x01, 0x01, 0x00, 1, 0), byteArrayOf(0x02, 0x02, 0x02, 1, 0),
            byteArrayOf(0x03, 0x03, ((id - 1) % 8).toByte(), 0, 0), byteArrayOf(0x04, 0x04, ((id - 1) % 4).toByte(), 0, 0),
            byteArrayOf(0x05, 0x05, 0x00, 1, 0), byteArrayOf(0x06, 0x06, 0x00, 1, 0), byteArrayOf(0x07, 0x07, 0x00, 0, 0),
        )

        /** The band boxes' reports on their own (tuner, looper) run on this timer. */
        private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "band-box-reports").apply { isDaemon = true } }
    }
}
