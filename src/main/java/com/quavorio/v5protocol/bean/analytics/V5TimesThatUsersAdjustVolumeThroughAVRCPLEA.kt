/*
 * Wraps the number of volume changes a user made through AVRCP or LEA. The bytes pass through
 * fromValueBytes, the only entry point, and are read as a UInt. The result is then paired with its
 * analytics id for upload and logging.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/***********************************************************************************************************************
 * 用户通过AVRCP或LEA调节音量的次数
 **********************************************************************************************************************/
data class V5TimesThatUsersAdjustVolumeThroughAVRCPLEA private constructor(
    val numberOfTimes: UInt
) : IV5AnalyticsValue<UInt> {

    companion object {
        @Suppress("FunctionName")
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5TimesThatUsersAdjustVolumeThroughAVRCPLEA {
            // Any exception from the byte reader is not caught here, so it propagates to whoever
            // invoked the factory.
            return V5TimesThatUsersAdjustVolumeThroughAVRCPLEA(
                numberOfTimes = Tools.readLittleEndianUInt(valueBytes)
            )
        }
    }

    /**
     * The id is a fixed value per class, so two instances differ only in their count.
     */
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.TimesThatUsersAdjustVolumeThroughAVRCPLEA

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            return listOf(
                "volume_change_by_avrcp_times" to numberOfTimes
            )
        }

    /**
     * The output has the form "<id> [<count>]", using whatever string the id itself produces.
     */
    override fun toString(): String {
        return "${id} [${numberOfTimes}]"
    }
}
