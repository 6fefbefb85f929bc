package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0618; its cloud key is HomeDeviceAnalyticsFeature.LIGHT_UNDER_NO_PLAYBACK's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfLightUnderNoPlayback(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfLightUnderNoPlayback

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("light_under_no_playback" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfLightUnderNoPlayback(Tools.readLittleEndianUInt(valueBytes))
    }
}
