/*
 * Stores one unsigned count decoded from raw value bytes, paired with a fixed analytics id and
 * reported to the cloud as one entry.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfAuxMusicPluggedIn(val numberOfTimes: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfAuxMusicPluggedIn

    /**
     * The count is sent exactly as stored under the key aux_music_times, with no scaling or
     * conversion applied.
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() =
        listOf(Pair("aux_music_times", numberOfTimes))

    override fun toString(): String {
        return "$id [${numberOfTimes}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5TimesOfAuxMusicPluggedIn(
            Tools.readLittleEndianUInt(valueBytes),
        )
    }
}
