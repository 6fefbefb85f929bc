/*
 * Carries per-level durations for the DurationOfEachInstrumentVolume id after fromValueBytes
 * parses the raw bytes through toVolumeList. Reading cloudKVs rebuilds the list of key/value pairs
 * from volumes, and toString combines the id with the volume list text.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachInstrumentVolume(
    val volumes : List<AnalyticsVolume>
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfEachInstrumentVolume

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachInstrumentVolume {
            return V5DurationOfEachInstrumentVolume(with(AnalyticsVolume) { valueBytes.toVolumeList() })
        }
    }

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            val list = mutableListOf<Pair<String, UInt>>()
            volumes.forEach {
                // Levels at zero minutes produce no pair; level 10 with 30 minutes maps to
                // instrument_volume_level_10_duration with 30u, and levels keep their input order.
                val pair = if (it.durationInMinutes == 0u) null else Pair("instrument_volume_level_${it.volumeLevel}_duration", it.durationInMinutes)
                pair?.let { list.add(pair) }
            }
            return list
        }

    override fun toString(): String {
        return "${id.toString()} ${Tools.listToString(volumes)}"
    }

}
