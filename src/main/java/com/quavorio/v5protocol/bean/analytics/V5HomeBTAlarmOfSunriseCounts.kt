/*
 * Wraps one alarm count tagged HomeBTAlarmOfSunriseCounts, decoded from value bytes by the
 * companion factory and reported to the cloud as one key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

/**
 * Alarm counts of sunrise in total
 * @property numberOfAlarms counts
 */
data class V5HomeBTAlarmOfSunriseCounts(
    val numberOfAlarms: UInt
) : IV5AnalyticsValue<UInt> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.HomeBTAlarmOfSunriseCounts

    override val cloudKVs: List<Pair<String, UInt>>
        get() = listOf(
        "alarm_sunrise_counts" to numberOfAlarms
    )

    /**
     * Overrides the data-class default, so a count of 7 prints as the id then [7].
     */
    override fun toString(): String = "$id [$numberOfAlarms]"

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5HomeBTAlarmOfSunriseCounts =
            V5HomeBTAlarmOfSunriseCounts(Tools.readLittleEndianUInt(valueBytes))
    }
}
