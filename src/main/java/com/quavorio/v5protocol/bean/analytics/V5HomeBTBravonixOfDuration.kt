/*
 * Wraps one total usage reading in minutes tagged HomeBTBravonixOfDuration; fromValueBytes decodes
 * it from value bytes and cloudKVs reports it under one cloud key.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Bravonix usage time in BT Home
 * @property durationMinutes usage time total in minutes
 */
data class V5HomeBTBravonixOfDuration(
    val durationMinutes: UInt
) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTBravonixOfDuration

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf(
        "bravonix_duration" to durationMinutes
    )

    override fun toString(): String = "$id [$durationMinutes]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5HomeBTBravonixOfDuration =
            V5HomeBTBravonixOfDuration(Tools.readLittleEndianUInt(valueBytes))

    }
}
