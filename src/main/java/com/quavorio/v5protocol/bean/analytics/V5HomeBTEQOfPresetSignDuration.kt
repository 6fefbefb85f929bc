package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0901; its cloud key is HomeDeviceAnalyticsFeature.EQ_PRESET_SIGN_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTEQOfPresetSignDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTEQOfPresetSignDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("eq_preset_sign_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTEQOfPresetSignDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
