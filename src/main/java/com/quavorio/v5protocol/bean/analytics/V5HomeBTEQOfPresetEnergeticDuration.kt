package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0904; its cloud key is HomeDeviceAnalyticsFeature.EQ_PRESET_ENERGETIC_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTEQOfPresetEnergeticDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTEQOfPresetEnergeticDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("eq_preset_energetic_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTEQOfPresetEnergeticDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
