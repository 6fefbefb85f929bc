package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x060C; its cloud key is HomeDeviceAnalyticsFeature.DYNAMIC_LEVEL_HIGH_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfDynamicLevelHighDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfDynamicLevelHighDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("dynamic_level_high_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfDynamicLevelHighDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
