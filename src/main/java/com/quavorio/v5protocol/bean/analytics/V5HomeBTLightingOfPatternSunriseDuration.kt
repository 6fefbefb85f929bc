package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0612; its cloud key is HomeDeviceAnalyticsFeature.PATTERN_SUNRISE_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfPatternSunriseDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfPatternSunriseDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("pattern_sunrise_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfPatternSunriseDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
