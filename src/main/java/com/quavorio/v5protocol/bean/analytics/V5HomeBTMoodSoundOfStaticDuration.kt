package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0B06; its cloud key is HomeDeviceAnalyticsFeature.MOOD_STATIC_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTMoodSoundOfStaticDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTMoodSoundOfStaticDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("mood_static_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTMoodSoundOfStaticDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
