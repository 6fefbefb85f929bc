/*
 * Parses analytics value bytes into a single unsigned count and exposes it both as a loggable
 * string and as one cloud key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfHeadphoneOutUsed private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfHeadphoneOutUsed

    /**
     * Built anew per read: one pair under "headphone_out_times".
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("headphone_out_times", numberOfTimes))
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        /**
         * Only entry point because the constructor is private.
         */
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfHeadphoneOutUsed {
            return V5TimesOfHeadphoneOutUsed(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
