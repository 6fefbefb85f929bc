package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0801; its cloud key is HomeDeviceAnalyticsFeature.OOBE_SETUP_TYPE's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTOOBEOfSetupType(val setupType: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTOOBEOfSetupType

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("oobe_setup_type" to setupType)

    override fun toString(): String = "$id [$setupType]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTOOBEOfSetupType(Tools.readLittleEndianUInt(valueBytes))
    }
}
