package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0C01; its cloud key is HomeDeviceAnalyticsFeature.AUTO_STANDBY_ON_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTAutoStandbyOfOnDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTAutoStandbyOfOnDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("auto_standby_on_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTAutoStandbyOfOnDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
