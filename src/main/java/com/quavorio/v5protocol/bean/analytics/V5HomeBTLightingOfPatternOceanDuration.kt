package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x060E; its cloud key is HomeDeviceAnalyticsFeature.PATTERN_OCEAN_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfPatternOceanDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfPatternOceanDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("pattern_ocean_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfPatternOceanDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
