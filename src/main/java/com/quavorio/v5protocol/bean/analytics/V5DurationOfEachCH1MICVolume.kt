/*
 * Holds how long each channel 1 mic volume level was used, decoded from analytics bytes through
 * AnalyticsVolume. It produces one cloud key per level with a nonzero duration.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachCH1MICVolume(val volumes: List<AnalyticsVolume>) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId get() = V5DevAnalyticsId.DurationOfEachCH1MICVolume

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
                // Entries with zero minutes are skipped. For example, level 5 at 7 minutes becomes
                // the pair ch1_mic_volume_level_5_duration to 7.
                return volumes.mapNotNull {
                    if (it.durationInMinutes.toUInt() <= 0u) {
                        null
                    } else {
                        "ch1_mic_volume_level_${it.volumeLevel}_duration" to it.durationInMinutes.toUInt()
                    }
                }
            }

    /**
     * The log string lists every parsed entry, including the zero-duration levels that cloudKVs
     * leaves out.
     */
    override fun toString(): String {
        return "$id ${Tools.listToString(volumes)}"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachCH1MICVolume {
            return V5DurationOfEachCH1MICVolume(with(AnalyticsVolume) { valueBytes.toVolumeList() })
        }
    }
}
