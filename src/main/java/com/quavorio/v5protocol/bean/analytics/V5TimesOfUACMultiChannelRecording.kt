/*
 * Holds the number of UAC multi-channel recordings reported by the device. The count is parsed
 * from value bytes by the companion factory and forwarded under one fixed cloud key.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/***********************************************************************************************************************
 * 记录 UAC 多通道录音触发的次数
 **********************************************************************************************************************/
data class V5TimesOfUACMultiChannelRecording private constructor(
    val numberOfTimes: UInt
) : IV5AnalyticsValue<UInt> {

    companion object {
        @Suppress("FunctionName")
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesOfUACMultiChannelRecording {
            return V5TimesOfUACMultiChannelRecording(
                numberOfTimes = Tools.readLittleEndianUInt(valueBytes)
            )
        }
    }

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesOfUACMultiChannelRecording

    /**
     * A new one-entry list is built on every read, and this key string is the only name the count
     * carries in cloudKVs, so renaming it changes that entry's key.
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(
                "uac_multi_channel_record_times" to numberOfTimes
            )
        }

    /**
     * Overrides the data-class default and prints the id's string form followed by the count in
     * brackets, so a count of 7 ends in " [7]".
     */
    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }
}
