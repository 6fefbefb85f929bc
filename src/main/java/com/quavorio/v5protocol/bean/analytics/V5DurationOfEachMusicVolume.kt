/*
 * Holds music volume durations for the DurationOfEachMusicVolume id, created by fromValueBytes
 * from raw bytes via toVolumeList. cloudKVs emits one pair per level with nonzero minutes,
 * recomputed whenever it is accessed.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachMusicVolume(
    val volumes : List<AnalyticsVolume>
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfEachMusicVolume

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachMusicVolume {
            return V5DurationOfEachMusicVolume(with(AnalyticsVolume) { valueBytes.toVolumeList() })
        }
    }

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            val list = mutableListOf<Pair<String, UInt>>()
            volumes.forEach {
                // Level 1 with 0 minutes is dropped, while level 5 with 20 minutes gives
                // music_volume_level_5_duration to 20u.
                val pair = if (it.durationInMinutes == 0u) null else Pair("music_volume_level_${it.volumeLevel}_duration", it.durationInMinutes)
                pair?.let { list.add(pair) }
            }
            return list
        }

    override fun toString(): String {
        return "${id.toString()} ${Tools.listToString(volumes)}"
    }

}
