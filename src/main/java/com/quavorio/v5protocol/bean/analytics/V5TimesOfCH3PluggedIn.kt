/*
 * Wraps a single unsigned counter taken from analytics value bytes; the private constructor leaves
 * the companion factory as the only way to create it.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfCH3PluggedIn private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfCH3PluggedIn

    /**
     * Each read yields a new one-pair list under the key "ch3_times".
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("ch3_times", numberOfTimes))
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfCH3PluggedIn {
            return V5TimesOfCH3PluggedIn(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
