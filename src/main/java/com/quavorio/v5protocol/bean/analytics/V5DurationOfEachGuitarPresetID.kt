/*
 * Turns a value byte array into AnalyticsPreset entries for the DurationOfEachGuitarPresetID id
 * and reports them as cloud key/value pairs. fromValueBytes delegates parsing to toPresetList, and
 * cloudKVs is recomputed from presets each time it is read.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachGuitarPresetID(
    val presets: List<AnalyticsPreset>
) : IV5AnalyticsValue<UInt> {

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachGuitarPresetID {
            return V5DurationOfEachGuitarPresetID(with(AnalyticsPreset) { valueBytes.toPresetList() })
        }
    }

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfEachGuitarPresetID

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            val cloudKV = mutableListOf<Pair<String, UInt>>()
            presets.forEach {
                // Presets used for zero minutes are dropped; preset 7 with 5 minutes yields
                // guitar_preset_7_duration to 5u.
                val pair = if (it.durationInMinutes == 0u) null else Pair("guitar_preset_${it.presetId}_duration", it.durationInMinutes)
                // Inside this let, it refers to the pair, not the preset.
                pair?.let { cloudKV.add(it) }
            }
            return cloudKV
        }

    override fun toString(): String {
        return "${id.toString()} ${Tools.listToString(presets)}"
    }
}
