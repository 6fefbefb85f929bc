/*
 * Holds the powered-on duration in minutes, which the companion decodes from analytics bytes. It
 * is reported to the cloud under one key and logged together with its id.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfDutPowerOn private constructor(val durationInMinutes: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId get() = V5DevAnalyticsId.DurationOfDutPowerOn

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
                return listOf("btn_power_on_duration" to durationInMinutes.toUInt())
            }

    override fun toString(): String {
        return "$id [${durationInMinutes.toUInt()}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfDutPowerOn {
            // Byte order and width are left entirely to Tools.readLittleEndianUInt; this class
            // does no further checking.
            return V5DurationOfDutPowerOn(Tools.readLittleEndianUInt(valueBytes))
        }
    }
}
