package hosts.speakers.bt.party

import hosts.speakers.bt.BtFrames.bytes
import hosts.speakers.bt.BtFrames.encode
import hosts.speakers.bt.BtFrames.littleEndian
import hosts.speakers.bt.BtFrames.littleEndianValue

/**
 * Stand-in for a V4 clock radio's alarms (commands 0x78/0x79 and 0x89): each alarm is kept as the
 * records the app wrote (time 0x76, repeat 0x74, sound 0x7A, volume 0x79, active 0x78, ...) under
 * the id (0x72) the device gave it; the snooze setting is 0x7E.
 */
class Alarms {
    val list = mutableListOf<LinkedHashMap<Int, ByteArray>>()
    var snooze = 0
    private var nextId = 1

    /** The reply to request [type]: 2 the global setting, else every alarm, each after its length. */
    fun answer(type: Int): ByteArray =
        if (type == 2) {
            bytes(2, 1) + encode(listOf(SNOOZE to bytes(snooze)))
        } else {
            list.fold(bytes(type)) { out, alarm -> encode(alarm).let { out + bytes(it.size) + it } }
        }

    /** A write: the function (0x71) and its records. */
    fun apply(records: List<Pair<Int, ByteArray>>) {
        val function = records.firstOrNull { it.first == FUNCTION }?.second?.firstOrNull()?.toInt()?.and(0xFF)
        val fields = records.filter { it.first != FUNCTION }
        val id = fields.firstOrNull { it.first == ID }?.second
        when (function) {
            CREATE -> list += linkedMapOf(ID to littleEndian((nextId++).toLong(), 2)).apply { fields.forEach { put(it.first, it.second) } }
            UPDATE -> find(id)?.let { alarm -> fields.forEach { alarm[it.first] = it.second } }
            REMOVE -> find(id)?.let { list.remove(it) }
            UPDATE_SETTING -> fields.firstOrNull { it.first == SNOOZE }?.let { snooze = it.second[0].toInt() }
        }
    }

    private fun find(id: ByteArray?): LinkedHashMap<Int, ByteArray>? =
        id?.let { wanted -> list.firstOrNull { littleEndianValue(it.getValue(ID)) == littleEndianValue(wanted) } }

    private companion object {
        const val FUNCTION = 0x71
        const val ID = 0x72
        const val SNOOZE = 0x7E
        const val CREATE = 0xC1
        const val UPDATE = 0xC2
        const val REMOVE = 0xC3
        const val UPDATE_SETTING = 0xC6
    }
}

/**
 * Stand-in for a V4 clock radio's FM tuner (commands 0x75/0x76 and 0x77): the stations it knows
 * (type 0x72, frequency 0x73 in kHz, name 0x74, preset 0x75, index 0x76), the station tuned and
 * whether it plays. A scan finds the stations of its band and reports each (0xFF, function 0xC6)
 * with its scan status (0x86) as it finds it; the station list (0xCC) reports those that the last
 * scan found; a tune (0xC3), play, stop, previous or next reports the station tuned then. A tune
 * outside the band is refused.
 */
class Radio {
    val stations = mutableListOf<LinkedHashMap<Int, ByteArray>>()
    var current = -1
    var playing = false
    var scanned = false

    /** The frequencies that the last scan found, in kHz. */
    val found = mutableListOf<Long>()

    /** The stations that the tuner finds when it scans, in kHz. */
    private val band = listOf(88_100L, 91_700L, 94_500L, 98_300L, 101_300L, 104_900L)

    /** The band that it tunes, in kHz. */
    private val range = 87_500L..108_000L

    /** 0 never scanned, 1 scanned and found stations, 2 scanned and found none. */
    private val scanStatus: Int get() = if (!scanned) 0 else if (found.isEmpty()) 2 else 1

    /** The reply to request [type]: 0-2 the presets, 3 the settings, 4 the station playing. */
    fun answer(type: Int): ByteArray = when (type) {
        SETTING -> encode(
            listOf(
                0x81 to littleEndian(range.first, 4), 0x82 to littleEndian(range.last, 4),
                0x83 to littleEndian(100, 4), 0x84 to littleEndian(100, 4), 0x85 to bytes(if (scanned) 1 else 0),
            ),
        ).let { bytes(SETTING, it.size) + it }
        LAST_STATION -> (stations.getOrNull(current)?.let { station(it) } ?: ByteArray(0)).let { bytes(LAST_STATION, it.size) + it }
        else -> stations.filter { it[0x75]?.get(0)?.toInt() == 1 }.fold(bytes(type)) { out, it -> station(it).let { s -> out + bytes(s.size) + s } }
    }

    /** Stores the station at [khz] as the next preset. */
    fun preset(khz: Long) {
        stations += newStation(khz, 1)
    }

    /**
     * A write: the function (0x71) and its records; returns the reports that the tuner sends
     * (0xFF), or null when it refuses the write.
     */
    fun apply(records: List<Pair<Int, ByteArray>>): List<ByteArray>? {
        val function = records.firstOrNull { it.first == FUNCTION }?.second?.firstOrNull()?.toInt()?.and(0xFF)
        val fields = records.filter { it.first != FUNCTION }
        val frequency = fields.firstOrNull { it.first == FREQUENCY }?.second?.let { littleEndianValue(it) }
        val at = stations.indexOfFirst { littleEndianValue(it.getValue(FREQUENCY)) == frequency }
        when (function) {
            SCAN -> {
                scanned = true
                found.clear()
                band.forEach { khz ->
                    if (stations.none { littleEndianValue(it.getValue(FREQUENCY)) == khz }) stations += newStation(khz, 0)
                    found += khz
                }
                return foundReports()
            }
            CURRENT_LIST -> return foundReports()
            ACTIVE_STATION -> if (frequency != null) {
                if (frequency !in range) return null
                current = if (at >= 0) at else stations.size.also { stations += newStation(frequency, 0) }
                playing = true
            }
            REMOVE_STATION -> if (at >= 0) stations[at][0x75] = bytes(0)
            UPDATE_STATION -> if (at >= 0) fields.forEach { stations[at][it.first] = it.second }
            PLAY -> playing = current >= 0
            STOP -> playing = false
            PREVIOUS -> if (stations.isNotEmpty()) current = (current - 1 + stations.size) % stations.size
            NEXT -> if (stations.isNotEmpty()) current = (current + 1) % stations.size
        }
        // the station tuned after a tune, play, stop, previous or next
        return if (function in listOf(ACTIVE_STATION, PLAY, STOP, PREVIOUS, NEXT)) listOfNotNull(stations.getOrNull(current)?.let { report(function!!, it) }) else emptyList()
    }

    /** The stations that the last scan found, a report each; with none, the station tuned with the scan status. */
    private fun foundReports(): List<ByteArray> =
        found.mapNotNull { khz -> stations.firstOrNull { littleEndianValue(it.getValue(FREQUENCY)) == khz } }
            .ifEmpty { listOfNotNull(stations.getOrNull(current)) }
            .map { report(SCAN_RESULT, it) }

    /** A report (0xFF) of [function] with [station]'s records, after its length. */
    private fun report(function: Int, station: Map<Int, ByteArray>): ByteArray =
        bytes(0xFF) + (bytes(FUNCTION, 1, function) + station(station)).let { bytes(it.size) + it }

    private fun newStation(khz: Long, preset: Int) = linkedMapOf(
        0x72 to bytes(FM), FREQUENCY to littleEndian(khz, 4), 0x75 to bytes(preset), 0x76 to bytes(if (preset == 1) stations.size + 1 else 0),
    )

    private fun station(station: Map<Int, ByteArray>): ByteArray {
        val active = stations.indexOf(station) == current
        return encode(station + mapOf(0x77 to bytes(if (active) 1 else 0), 0x79 to bytes(if (active && playing) PLAY else STOP), 0x86 to bytes(scanStatus)))
    }

    private companion object {
        const val FUNCTION = 0x71
        const val FREQUENCY = 0x73
        const val FM = 0x05
        const val SETTING = 0x03
        const val LAST_STATION = 0x04
        const val SCAN = 0xC1
        const val ACTIVE_STATION = 0xC3
        const val REMOVE_STATION = 0xC4
        const val UPDATE_STATION = 0xC5
        const val SCAN_RESULT = 0xC6
        const val PLAY = 0xC7
        const val STOP = 0xC8
        const val PREVIOUS = 0xCA
        const val NEXT = 0xCB
        const val CURRENT_LIST = 0xCC
    }
}
