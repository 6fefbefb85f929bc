package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0619; its cloud key is HomeDeviceAnalyticsFeature.LIGHT_UNDER_MOOD_SOUND's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfLightUnderMoodSound(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfLightUnderMoodSound

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("light_under_mood_sound" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfLightUnderMoodSound(Tools.readLittleEndianUInt(valueBytes))
    }
}
