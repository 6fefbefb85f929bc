/*
 * Holds one unsigned counter from analytics value bytes; the private constructor means the
 * annotated companion factory below is the only way to build it.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfMetronomeFeatureTriggered private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfMetronomeFeatureTriggered

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("metronome_times", numberOfTimes))
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        /**
         * Byte parsing is left entirely to Tools.readLittleEndianUInt; this method only wraps the
         * result.
         */
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfMetronomeFeatureTriggered {
            return V5TimesOfMetronomeFeatureTriggered(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
