package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0104; its cloud key is HomeDeviceAnalyticsFeature.PLAYBACK_AUX_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTPlaytimeOfAuxIn(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTPlaytimeOfAuxIn

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("playback_aux_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTPlaytimeOfAuxIn(Tools.readLittleEndianUInt(valueBytes))
    }
}
