/*
 * Models the device's count of how many times Stem was switched on. The count is decoded once from
 * raw value bytes by the companion factory, which is the only way to create an instance because
 * the constructor is private. The count is then exposed as a single cloud key-value pair and as a
 * log string.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/***********************************************************************************************************************
 * 记录 Stem 功能开启的次数
 **********************************************************************************************************************/
data class V5TimesOfStemON private constructor(
    val numberOfTimes: UInt
) : IV5AnalyticsValue<UInt> {

    companion object {
        @Suppress("FunctionName")
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfStemON {
            // The whole byte array goes straight to Tools.readLittleEndianUInt, and no length
            // check is done here, so the helper alone decides how the bytes become the count.
            return V5TimesOfStemON(
                numberOfTimes = Tools.readLittleEndianUInt(valueBytes)
            )
        }
    }

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfStemON

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(
                "stem_times" to numberOfTimes
            )
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }
}
