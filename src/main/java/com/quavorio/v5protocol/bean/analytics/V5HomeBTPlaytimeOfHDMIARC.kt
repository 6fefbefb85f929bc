package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0103; its cloud key is HomeDeviceAnalyticsFeature.PLAYBACK_HDMI_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTPlaytimeOfHDMIARC(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTPlaytimeOfHDMIARC

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("playback_hdmi_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTPlaytimeOfHDMIARC(Tools.readLittleEndianUInt(valueBytes))
    }
}
