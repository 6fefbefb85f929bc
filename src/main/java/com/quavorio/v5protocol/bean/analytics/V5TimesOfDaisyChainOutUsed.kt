/*
 * Turns raw analytics value bytes into one unsigned count, tagged with its analytics id and
 * reported to the cloud as one key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfDaisyChainOutUsed private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfDaisyChainOutUsed

    /**
     * A fresh single-element list on every access, keyed "daisy_chain_out_times".
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("daisy_chain_out_times", numberOfTimes))
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfDaisyChainOutUsed {
            return V5TimesOfDaisyChainOutUsed(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
