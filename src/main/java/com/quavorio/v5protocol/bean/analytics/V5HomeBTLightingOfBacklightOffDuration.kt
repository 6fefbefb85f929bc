package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0602; its cloud key is HomeDeviceAnalyticsFeature.BACK_LIGHT_OFF_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTLightingOfBacklightOffDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTLightingOfBacklightOffDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("back_light_off_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTLightingOfBacklightOffDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
