package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0609; its cloud key is HomeDeviceAnalyticsFeature.BRIGHTNESS_LEVEL_HIGH_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfBrightnessLevelHighDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfBrightnessLevelHighDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("brightness_level_high_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfBrightnessLevelHighDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
