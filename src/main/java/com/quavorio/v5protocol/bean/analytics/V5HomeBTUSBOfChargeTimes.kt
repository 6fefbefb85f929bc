package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Home BT record 0x0501; its cloud key is HomeDeviceAnalyticsFeature.USB_CHARGE_TIMES's name in lower case,
 * as AnalyticsReportFormatter.formatHomeDeviceUsage keys the same record.
 */
data class V5HomeBTUSBOfChargeTimes(val value: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTUSBOfChargeTimes

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf("usb_charge_times" to value)

    override fun toString(): String = "$id [$value]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTUSBOfChargeTimes(Tools.readLittleEndianUInt(valueBytes))
    }
}
