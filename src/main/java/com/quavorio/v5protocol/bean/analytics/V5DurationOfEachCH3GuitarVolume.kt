/*
 * Holds per-level durations for the DurationOfEachCH3GuitarVolume id, parsed from raw value bytes
 * by AnalyticsVolume's toVolumeList inside fromValueBytes. cloudKVs maps each level with nonzero
 * minutes to one key, and toString prints the id followed by the formatted volume list.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachCH3GuitarVolume(
    val volumes : List<AnalyticsVolume>
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfEachCH3GuitarVolume

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachCH3GuitarVolume {
            return V5DurationOfEachCH3GuitarVolume(with(AnalyticsVolume) { valueBytes.toVolumeList() })
        }
    }

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            val list = mutableListOf<Pair<String, UInt>>()
            volumes.forEach {
                // A zero duration skips the level entirely; level 0 with 4 minutes gives
                // ch3_guitar_volume_level_0_duration to 4u.
                val pair = if (it.durationInMinutes == 0u) null else Pair("ch3_guitar_volume_level_${it.volumeLevel}_duration", it.durationInMinutes)
                pair?.let { list.add(pair) }
            }
            return list
        }

    override fun toString(): String {
        return "${id.toString()} ${Tools.listToString(volumes)}"
    }

}
