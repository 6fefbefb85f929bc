/*
 * Wraps one minutes reading tagged DurationOfUACSourceInBatteryMode; the companion factory decodes
 * it from value bytes and cloudKVs reports it under one cloud key.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Duration of source is UAC in battery mode
 * @property durationMinutes in minutes
 */
data class V5DurationOfUACSourceInBatteryMode(
    val durationMinutes: UInt
) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfUACSourceInBatteryMode

    /**
     * Built anew on each read; a reading of 45 yields battery_uac_playback_duration to 45.
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf(
        "battery_uac_playback_duration" to durationMinutes
    )

    override fun toString(): String = "$id [$durationMinutes]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfUACSourceInBatteryMode =
            V5DurationOfUACSourceInBatteryMode(Tools.readLittleEndianUInt(valueBytes))
    }
}
