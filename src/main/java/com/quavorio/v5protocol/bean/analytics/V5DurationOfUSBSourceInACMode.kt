/*
 * Wraps one minutes reading tagged DurationOfUSBSourceInACMode, built from raw value bytes by the
 * companion factory and reported to the cloud as one key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Duration of source is USB
 * @property durationMinutes in minutes
 */
data class V5DurationOfUSBSourceInACMode(
    val durationMinutes: UInt
) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfUSBSourceInACMode

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf(
        "ac_usb_playback_duration" to durationMinutes
    )

    /**
     * For 12 minutes this prints the id followed by [12].
     */
    override fun toString(): String = "$id [$durationMinutes]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfUSBSourceInACMode =
            V5DurationOfUSBSourceInACMode(Tools.readLittleEndianUInt(valueBytes))
    }
}
