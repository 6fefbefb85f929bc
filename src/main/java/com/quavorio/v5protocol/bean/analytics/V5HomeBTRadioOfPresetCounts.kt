package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0201; its cloud key is HomeDeviceAnalyticsFeature.RADIO_PRESET_NUMBER's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTRadioOfPresetCounts(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTRadioOfPresetCounts

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("radio_preset_number" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTRadioOfPresetCounts(Tools.readLittleEndianUInt(valueBytes))
    }
}
