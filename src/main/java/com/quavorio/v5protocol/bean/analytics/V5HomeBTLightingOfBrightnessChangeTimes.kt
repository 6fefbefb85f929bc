package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0605; its cloud key is HomeDeviceAnalyticsFeature.BRIGHTNESS_CHANGE_TIMES's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfBrightnessChangeTimes(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfBrightnessChangeTimes

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("brightness_change_times" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfBrightnessChangeTimes(Tools.readLittleEndianUInt(valueBytes))
    }
}
