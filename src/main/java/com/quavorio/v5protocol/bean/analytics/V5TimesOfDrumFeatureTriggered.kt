/*
 * Stores one unsigned count parsed from analytics value bytes and offers it as the single cloud
 * entry for its analytics id.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfDrumFeatureTriggered private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfDrumFeatureTriggered

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("drum_times", numberOfTimes))
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        /**
         * Sole creation path, since the constructor is private; all parsing is left to
         * Tools.readLittleEndianUInt.
         */
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfDrumFeatureTriggered {
            return V5TimesOfDrumFeatureTriggered(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
