/*
 * Keeps one unsigned count parsed from raw analytics value bytes, identified by a fixed analytics
 * id and sent to the cloud as one pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfLooperFeatureTriggered private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfLooperFeatureTriggered

    /**
     * Key "looper_times" paired with the count, in a new list on each access.
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("looper_times", numberOfTimes))
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfLooperFeatureTriggered {
            return V5TimesOfLooperFeatureTriggered(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
