package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0608; its cloud key is HomeDeviceAnalyticsFeature.BRIGHTNESS_LEVEL_MID_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfBrightnessLevelMidDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfBrightnessLevelMidDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("brightness_level_mid_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfBrightnessLevelMidDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
