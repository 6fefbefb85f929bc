package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0610; its cloud key is HomeDeviceAnalyticsFeature.PATTERN_BLOSSOM_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfPatternBlossomDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfPatternBlossomDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("pattern_blossom_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfPatternBlossomDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
