/*
 * Parses value bytes into AnalyticsVolume entries for the DurationOfEachMasterVolume id and
 * converts them into cloud key/value pairs. The list is fixed at construction, while cloudKVs
 * builds a fresh list on each read.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachMasterVolume(
    val volumes : List<AnalyticsVolume>
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfEachMasterVolume

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachMasterVolume {
            return V5DurationOfEachMasterVolume(with(AnalyticsVolume) { valueBytes.toVolumeList() })
        }
    }

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            val list = mutableListOf<Pair<String, UInt>>()
            volumes.forEach {
                // Zero-minute levels are skipped; level 2 with 8 minutes gives
                // master_volume_level_2_duration to 8u, and a duplicate level would yield a
                // duplicate key.
                val pair = if (it.durationInMinutes == 0u) null else Pair("master_volume_level_${it.volumeLevel}_duration", it.durationInMinutes)
                pair?.let { list.add(pair) }
            }
            return list
        }

    override fun toString(): String {
        return "${id.toString()} ${Tools.listToString(volumes)}"
    }

}
