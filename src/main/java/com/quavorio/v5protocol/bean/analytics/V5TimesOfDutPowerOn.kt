/*
 * Carries one unsigned counter read from analytics value bytes; instances come only from the
 * companion factory and report one cloud key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5TimesOfDutPowerOn private constructor(
    val numberOfTimes: UInt,
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfDutPowerOn

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(Pair("btn_power_on_times", numberOfTimes))
        }

    /**
     * Replaces the generated data-class text with the id followed by the count in square brackets.
     */
    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfDutPowerOn {
            return V5TimesOfDutPowerOn(
                Tools.readLittleEndianUInt(valueBytes),
            )
        }
    }
}
