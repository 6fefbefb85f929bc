package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0D01; its cloud key is HomeDeviceAnalyticsFeature.STEREO_PAIRING_DURATION's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTStereoPairingOfDuration(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTStereoPairingOfDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("stereo_pairing_duration" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTStereoPairingOfDuration(Tools.readLittleEndianUInt(valueBytes))
    }
}
