package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0902; its cloud key is HomeDeviceAnalyticsFeature.EQ_PRESET_CHILL_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTEQOfPresetChillDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTEQOfPresetChillDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("eq_preset_chill_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTEQOfPresetChillDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
