/*
 * Turns the raw analytics value for tuner-feature triggers into an unsigned count and reports it.
 * fromValueBytes decodes the bytes into the immutable count once, and id, cloudKVs and toString
 * only read that count afterwards, so an instance never changes after it is created.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/***********************************************************************************************************************
 * 记录收音功能被触发的次数
 **********************************************************************************************************************/
data class V5TimesOfTunerFeatureTriggered private constructor(
    val numberOfTimes: UInt
) : IV5AnalyticsValue<UInt> {

    companion object {
        @Suppress("FunctionName")
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfTunerFeatureTriggered {
            return V5TimesOfTunerFeatureTriggered(
                numberOfTimes = Tools.readLittleEndianUInt(valueBytes)
            )
        }
    }

    /**
     * This is declared in the class body rather than the constructor, so the generated equals,
     * hashCode and copy take only numberOfTimes into account.
     */
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfTunerFeatureTriggered

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(
                "tuner_times" to numberOfTimes
            )
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }
}
