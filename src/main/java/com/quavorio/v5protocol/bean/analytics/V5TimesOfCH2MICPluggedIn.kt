/*
 * Holds one unsigned counter from the analytics data, built only from raw value bytes by the
 * companion factory and exposed as a single cloud key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfCH2MICPluggedIn private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfCH2MICPluggedIn

    /**
     * Rebuilt on each read as a one-entry list keyed "ch2_mic_times".
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("ch2_mic_times", numberOfTimes))
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfCH2MICPluggedIn {
            return V5TimesOfCH2MICPluggedIn(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
