/*
 * Holds one unsigned count decoded from value bytes by the companion factory, with a fixed
 * analytics id and a single cloud key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Data-class equality and hashing cover only numberOfTimes, because id is declared in the body
 * rather than in the constructor.
 */
data class V5TimesOfBuiltInMICUsed(val numberOfTimes: UInt) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfBuiltInMICUsed

    override val cloudKVs: List<Pair<String, UInt>>
        get() =
        listOf(Pair("built_in_mic_times", numberOfTimes))

    override fun toString(): String {
        return "$id [${numberOfTimes}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray) = V5TimesOfBuiltInMICUsed(
            Tools.readLittleEndianUInt(valueBytes),
        )
    }
}
