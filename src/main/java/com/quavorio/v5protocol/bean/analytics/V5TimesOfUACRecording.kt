/*
 * Decodes and reports how many times UAC recording was triggered. Because the constructor is
 * private, callers must go through fromValueBytes, which hands the bytes to the shared
 * little-endian reader. The resulting count feeds both cloudKVs and toString.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/***********************************************************************************************************************
 * 记录 UAC 录音触发的次数
 **********************************************************************************************************************/
data class V5TimesOfUACRecording private constructor(
    val numberOfTimes: UInt
) : IV5AnalyticsValue<UInt> {

    companion object {
        @Suppress("FunctionName")
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfUACRecording {
            return V5TimesOfUACRecording(
                numberOfTimes = Tools.readLittleEndianUInt(valueBytes)
            )
        }
    }

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfUACRecording

    /**
     * This is a getter rather than a stored list, so each access allocates a new single-pair list
     * built from the current count.
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(
                "uac_record_times" to numberOfTimes
            )
        }

    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }
}
