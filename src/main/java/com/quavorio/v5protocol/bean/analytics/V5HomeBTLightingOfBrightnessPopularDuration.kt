package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0604; its cloud key is HomeDeviceAnalyticsFeature.BRIGHTNESS_POPULAR_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfBrightnessPopularDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfBrightnessPopularDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("brightness_popular_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfBrightnessPopularDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
