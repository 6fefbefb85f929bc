/*
 * Holds the minutes of Bluetooth-source playback in AC mode, which the companion decodes from
 * analytics bytes. The value is reported to the cloud under one key and printed with its id.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfBTSourceInACMode private constructor(val durationMinutes: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId get() = V5DevAnalyticsId.DurationOfBTSourceInACMode

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
                // Calling toUInt() on a UInt does not change it, so the decoded minutes go out
                // under this key.
                return listOf("ac_bt_playback_duration" to durationMinutes.toUInt())
            }

    override fun toString(): String {
        return "$id [${durationMinutes.toUInt()}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfBTSourceInACMode {
            return V5DurationOfBTSourceInACMode(Tools.readLittleEndianUInt(valueBytes))
        }
    }
}
