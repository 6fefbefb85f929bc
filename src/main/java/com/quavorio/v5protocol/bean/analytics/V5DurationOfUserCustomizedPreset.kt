/*
 * Wraps one minutes reading tagged DurationOfUserCustomizedPreset; the companion factory decodes
 * it from value bytes, and cloudKVs reports it under one cloud key.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Duration of user customized preset
 * @property durationMinutes in minutes
 */
data class V5DurationOfUserCustomizedPreset(
    val durationMinutes: UInt
) : IV5AnalyticsValue<UInt> {
    /**
     * Fixed per class and kept out of the constructor, so equality compares only durationMinutes.
     */
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfUserCustomizedPreset

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf(
        "guitar_customized_duration" to durationMinutes
    )

    override fun toString(): String = "$id [$durationMinutes]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfUserCustomizedPreset =
            V5DurationOfUserCustomizedPreset(Tools.readLittleEndianUInt(valueBytes))
    }
}
