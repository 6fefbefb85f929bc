/*
 * Holds one unsigned volume level decoded from raw value bytes by the companion factory, tagged
 * with a fixed analytics id and sent to the cloud as one key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5HomeBTVolumeOfBTMusic(val volumeLevel: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTVolumeOfBTMusic

    /**
     * The getter builds a new list on each read, and that list holds exactly one pair.
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() =
        listOf(Pair("volume_bt_popular_level", volumeLevel))

    override fun toString(): String {
        return "$id [${volumeLevel}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5HomeBTVolumeOfBTMusic(
            Tools.readLittleEndianUInt(valueBytes),
        )
    }
}
