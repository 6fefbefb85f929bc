package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0B04; its cloud key is HomeDeviceAnalyticsFeature.MOOD_AURORA_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTMoodSoundOfAuroraDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTMoodSoundOfAuroraDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("mood_aurora_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTMoodSoundOfAuroraDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
