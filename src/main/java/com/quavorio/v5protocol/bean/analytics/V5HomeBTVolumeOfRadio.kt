/*
 * Carries one unsigned radio volume level, decoded from value bytes by the companion factory and
 * reported under a fixed analytics id and a single cloud key.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5HomeBTVolumeOfRadio(val volumeLevel: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTVolumeOfRadio

    override val cloudKVs: List<Pair<String, UInt>>
        get() =
        listOf(Pair("volume_radio_popular_level", volumeLevel))

    /**
     * Prints the id followed by the level in brackets, so a level of 7 gives "<id> [7]".
     */
    override fun toString(): String {
        return "$id [${volumeLevel}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTVolumeOfRadio(
            Tools.readLittleEndianUInt(valueBytes),
        )
    }
}
