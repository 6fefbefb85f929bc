package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x060D; its cloud key is HomeDeviceAnalyticsFeature.PATTERN_OFF_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfPatternOffDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfPatternOffDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("pattern_off_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfPatternOffDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
