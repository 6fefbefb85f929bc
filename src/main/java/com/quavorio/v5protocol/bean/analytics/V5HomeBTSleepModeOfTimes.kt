package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0A01; its cloud key is HomeDeviceAnalyticsFeature.SLEEP_MODE_TIMES's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTSleepModeOfTimes(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTSleepModeOfTimes

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("sleep_mode_times" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTSleepModeOfTimes(Tools.readLittleEndianUInt(valueBytes))
    }
}
