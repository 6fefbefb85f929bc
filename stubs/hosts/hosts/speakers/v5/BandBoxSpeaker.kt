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
 * - the looper: its layers, each recorded (0x3140) with the signal (0x3142) reported while it
 *   records and the length so far (0x3143) on a query, and the stop and its length when it ends;
 * - the output: a USB flash drive in its port (0x200A), the storage location (0x3180) and the
 *   recording (0x3181), which once stopped leaves a file on the drive (0x3186);
 * - each mic channel's brand and model (0x3807) and sensitivity in dB (0xC0C, 0xC10); the features
 *   it has (0x3805); the Trio's backward screen (0x3802);
 * - what is plugged into each channel (0x3401): a mic into the first, a keyboard into the second
 *   (line in), a guitar into the third, the fourth empty; the master EQ (0x31C1) and each mic or
 *   keyboard channel's EQ (0x31C3: bass, mid and treble gains).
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
    /** Each channel's input (0x3401): channel, detected, input type. */
    private lateinit var inputs: MutableMap<Int, ByteArray>
    /** The master EQ (0x31C1, an EqInfo) of each EQ category. */
    private lateinit var masterEqs: MutableMap<Byte, ByteArray>
    /** The EQ of each mic or keyboard channel (0x31C3), by channel and input type. */
    private lateinit var channelEqs: MutableMap<Pair<Byte, Byte>, ByteArray>
    private var recordings = 0
    private var tuner: ScheduledFuture<*>? = null
    private var looper: ScheduledFuture<*>? = null
    private var loopStartedAt = 0L
    /** The loop's length once its first layer is recorded, in ms (0: no loop yet). */
    private var loopMs = 0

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
        set(LOOPER_BARS, byteArrayOf(4))
        set(LOOPER_LAYERS, byteArrayOf(0))
        set(DRUM_TEMPO, byteArrayOf(120))
        set(0x3107, byteArrayOf(0)) // chromatic tuning off
        set(MIC1_DB, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(-19.8f).array())
        set(MIC2_DB, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(-19.8f).array())
        presets = sortedMapOf()
        FACTORY.forEachIndexed { i, (genre, name) -> presets[i + 1] = Preset(genre, name, factorySlots(i + 1)) }
        selected = mutableMapOf(1 to 1, 2 to 1, 3 to 1, 4 to 1)
        favourites = mutableMapOf(1 to mutableListOf(1, 2, 3), 3 to mutableListOf(4, 5))
        onProduct = mutableListOf(1, 2, 3, 4, 5)
        brandModels = mutableMapOf()
        inputs = mutableMapOf(1 to byteArrayOf(1, 1, MIC), 2 to byteArrayOf(2, 1, LINE_IN), 3 to byteArrayOf(3, 1, GUITAR), 4 to byteArrayOf(4, 0, AUX_INSTRUMENT))
        masterEqs = mutableMapOf(CUSTOM_EQ to eq(CUSTOM_EQ, active = true, gains = floatArrayOf(0f, 0f, 0f)))
        channelEqs = mutableMapOf()
        recordings = 0
        tuner?.cancel(false)
        looper?.cancel(false)
    }

    override fun read(id: Int): List<Pair<Int, ByteArray>> = when (id) {
        LOOPER_ESTIMATED -> listOf(id to le32(estimatedMs()))
        LOOPER_LENGTH -> listOf(id to if (loopStartedAt > 0) le16(loopLength().coerceAtLeast(1)) else feature(id)!!)
        LOOPER_TIME_LEFT -> listOf(id to le32(if (loopStartedAt > 0) (estimatedMs() - loopLength()).coerceAtLeast(0) else estimatedMs()))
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
            INPUT_QUERY -> listOfNotNull(inputs[channel]?.let { INPUT to it })
            MASTER_EQ_QUERY -> listOfNotNull(masterEqs[value.firstOrNull()]?.let { MASTER_EQ to it })
            MASTER_EQ -> {
                if (value.isEmpty()) return emptyList()
                masterEqs[value[0]] = value
                kept("0x%04X".format(id), value)
                listOf(MASTER_EQ to value)
            }
            // a channel's EQ: flat until the app sets it
            CHANNEL_EQ_QUERY -> listOf(CHANNEL_EQ to (channelEqs[channelInput(value)] ?: (value.copyOf(2) + ByteArray(12))))
            CHANNEL_EQ -> {
                if (value.size < 14) return emptyList()
                channelEqs[channelInput(value)] = value
                kept("0x%04X".format(id), value)
                listOf(CHANNEL_EQ to value)
            }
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

    /**
     * A looper operation. A start records a layer: the first freehand layer for as long as the
     * musician plays ([FREEHAND_MS]), a freehand layer over a loop for the loop's length, a layer
     * to the drum or metronome after a bar's count-down (0x3149) for the bars set (0x3147) at the
     * tempo (0x3001). While it records it reports the signal (0x3142), and answers a query of the
     * length (0x3143) with the length so far; at the end it reports the stop and the layer's length
     * (the app takes the first length reported after a start as the layer's). A stop ends the layer
     * at once; undo drops the last layer, discard and cancel all of them.
     */
    private fun loop(value: ByteArray): List<Pair<Int, ByteArray>> {
        val op = value.firstOrNull()?.toInt() ?: 0
        set(LOOPER, value)
        kept("0x%04X".format(LOOPER), value)
        looper?.cancel(false)
        when (op) {
            in 1..3 -> {
                val drum = op != 1
                val countDown = if (drum) beatMs() * 4 else 0
                val length = if (drum) estimatedMs() else if (loopMs > 0) loopMs else FREEHAND_MS
                loopStartedAt = System.currentTimeMillis() + countDown
                val interval = le16Value(feature(LOOPER_INTERVAL)).coerceAtLeast(100).toLong()
                looper = timer.scheduleAtFixedRate({
                    if (!connected) looper?.cancel(false)
                    else if (System.currentTimeMillis() >= loopStartedAt + length) stopLayer(length)
                    else if (System.currentTimeMillis() >= loopStartedAt) notify(listOf(LOOPER_SIGNAL to le32(signal())))
                }, interval, interval, TimeUnit.MILLISECONDS)
                return listOf(LOOPER to value) + when {
                    drum -> listOf(LOOPER_COUNT_DOWN to le16(countDown))
                    loopMs > 0 -> listOf(LOOPER_PLAY_TIME to le16(0))
                    else -> emptyList()
                }
            }
            0 -> if (loopStartedAt > 0) {
                val length = loopLength()
                return listOf(LOOPER to value) + layerDone(length)
            }
            4 -> {
                set(LOOPER_LAYERS, byteArrayOf(((feature(LOOPER_LAYERS)?.firstOrNull() ?: 0) - 1).coerceAtLeast(0).toByte()))
                if (feature(LOOPER_LAYERS)?.firstOrNull()?.toInt() == 0) loopMs = 0
            }
            5, 6 -> {
                set(LOOPER_LAYERS, byteArrayOf(0))
                loopMs = 0
                loopStartedAt = 0
            }
        }
        return listOf(LOOPER to value)
    }

    /** The layer ends on its own once recorded for [length] ms: the stop and the length are notified. */
    private fun stopLayer(length: Int) {
        looper?.cancel(false)
        set(LOOPER, byteArrayOf(0))
        notify(listOf(LOOPER to byteArrayOf(0)) + layerDone(length))
    }

    /** A layer of [length] ms is done: the loop keeps its length, the layers one more. */
    private fun layerDone(length: Int): List<Pair<Int, ByteArray>> {
        loopStartedAt = 0
        if (loopMs == 0) loopMs = length
        set(LOOPER_LAYERS, byteArrayOf(minOf((feature(LOOPER_LAYERS)?.firstOrNull() ?: 0) + 1, 3).toByte()))
        set(LOOPER_LENGTH, le16(length))
        kept("0x%04X".format(LOOPER_LENGTH), le16(length))
        return listOf(LOOPER_LENGTH to le16(length))
    }

    /** A beat at the drum's tempo (0x3001, beats a minute), in ms. */
    private fun beatMs(): Int = 60_000 / (feature(DRUM_TEMPO)?.firstOrNull()?.toInt()?.and(0xFF)?.takeIf { it > 0 } ?: 120)

    /** A layer's length to the drum: the bars set (0x3147), four beats each. */
    private fun estimatedMs(): Int = (feature(LOOPER_BARS)?.firstOrNull()?.toInt() ?: 4) * 4 * beatMs()

    private fun loopLength() = (System.currentTimeMillis() - loopStartedAt).coerceIn(0, 0xFFFF).toInt()

    /** The level of what is played into the looper: a strummed chord, loud then fading, every second. */
    private fun signal(): Int = (3000 * (1 - ((System.currentTimeMillis() - loopStartedAt) % 1000) / 1000.0)).toInt()

    /**
     * The recording of the output: it starts only on the flash drive with a drive in the port; once
     * stopped, the recording is a file on the drive, whose path it reports.
     */
    private fun record(value: ByteArray): List<Pair<Int, ByteArray>> {
        val start = value.firstOrNull()?.toInt() == 1
        val driveIn = (feature(USB_STATUS)?.firstOrNull()?.toInt()?.and(0xFF) ?: 0) == (0x80 or FLASH_DISK)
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

    /** The channel and input type that a channel EQ or its query begins with. */
    private fun channelInput(value: ByteArray) = value.getOrElse(0) { 0 } to value.getOrElse(1) { 0 }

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
        const val LOOPER_PLAY_TIME = 0x3146
        const val LOOPER_BARS = 0x3147
        const val LOOPER_LAYERS = 0x3148
        const val LOOPER_COUNT_DOWN = 0x3149
        const val LOOPER_ESTIMATED = 0x314A
        const val LOOPER_TIME_LEFT = 0x314B
        const val DRUM_TEMPO = 0x3001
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
        const val INPUT_QUERY = 0x3400
        const val INPUT = 0x3401
        const val MASTER_EQ_QUERY = 0x31C0
        const val MASTER_EQ = 0x31C1
        const val CHANNEL_EQ_QUERY = 0x31C2
        const val CHANNEL_EQ = 0x31C3

        /** The input types of a channel. */
        const val MIC: Byte = 1
        const val GUITAR: Byte = 2
        const val LINE_IN: Byte = 3
        const val AUX_INSTRUMENT: Byte = 4

        const val DUPLICATE = 0x01
        const val RESET = 0x02
        const val RENAME = 0x03
        const val ON_PRODUCT_ADD = 0x05
        const val ON_PRODUCT_REMOVE = 0x06
        const val DELETE = 0x07
        const val SAVE_AS = 0x09
        const val USER_FIRST = 51

        /** How long the musician plays a first freehand layer, in ms. */
        const val FREEHAND_MS = 4_000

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
