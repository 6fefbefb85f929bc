/*
 * Wraps one alarm count tagged HomeBTAlarmOfNormalCounts; fromValueBytes builds it from raw value
 * bytes and cloudKVs reports the count under one cloud key.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Alarm counts of normal in total
 * @property numberOfAlarms counts
 */
data class V5HomeBTAlarmOfNormalCounts(
    val numberOfAlarms: UInt
) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTAlarmOfNormalCounts

    /**
     * Each read yields a fresh single pair, such as alarm_normal_number to 3 for three alarms.
     */
    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf(
        "alarm_normal_number" to numberOfAlarms
    )

    override fun toString(): String = "$id [$numberOfAlarms]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5HomeBTAlarmOfNormalCounts =
            V5HomeBTAlarmOfNormalCounts(Tools.readLittleEndianUInt(valueBytes))
    }
}
