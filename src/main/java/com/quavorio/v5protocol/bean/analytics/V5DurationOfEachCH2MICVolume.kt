/*
 * Decodes a value byte array into AnalyticsVolume entries for the DurationOfEachCH2MICVolume
 * analytics id, then exposes them as cloud key/value pairs. Callers build an instance through
 * fromValueBytes and read cloudKVs, which is rebuilt from volumes on every access.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachCH2MICVolume(
    val volumes : List<AnalyticsVolume>
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfEachCH2MICVolume

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachCH2MICVolume {
            return V5DurationOfEachCH2MICVolume(with(AnalyticsVolume) { valueBytes.toVolumeList() })
        }
    }

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            val list = mutableListOf<Pair<String, UInt>>()
            volumes.forEach {
                // Levels with zero minutes are left out, so an empty or all-zero list yields no
                // pairs; level 3 with 12 minutes becomes ch2_mic_volume_level_3_duration paired
                // with 12u.
                val pair = if (it.durationInMinutes == 0u) null else Pair("ch2_mic_volume_level_${it.volumeLevel}_duration", it.durationInMinutes)
                pair?.let { list.add(pair) }
            }
            return list
        }

    override fun toString(): String {
        return "${id.toString()} ${Tools.listToString(volumes)}"
    }

}
