/*
 * Holds how long each channel 1 guitar volume level was used, parsed from analytics bytes through
 * AnalyticsVolume. The data is reported as one cloud key per level whose duration is nonzero.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachCH1GuitarVolume(val volumes: List<AnalyticsVolume>) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId get() = V5DevAnalyticsId.DurationOfEachCH1GuitarVolume

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
                // mapNotNull drops levels with zero minutes, and because a UInt cannot be
                // negative, <= 0u matches only zero. For example, level 3 at 12 minutes gives the
                // pair ch1_guitar_volume_level_3_duration to 12.
                return volumes.mapNotNull {
                    if (it.durationInMinutes.toUInt() <= 0u) {
                        null
                    } else {
                        "ch1_guitar_volume_level_${it.volumeLevel}_duration" to it.durationInMinutes.toUInt()
                    }
                }
            }

    override fun toString(): String {
        return "$id ${Tools.listToString(volumes)}"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachCH1GuitarVolume {
            return V5DurationOfEachCH1GuitarVolume(with(AnalyticsVolume) { valueBytes.toVolumeList() })
        }
    }
}
