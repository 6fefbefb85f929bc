/*
 * Decodes value bytes into AnalyticsStem entries for the DurationOfEachStemMode id and exposes the
 * time spent in each mode as cloud key/value pairs. fromValueBytes relies on toStemList for
 * parsing, and cloudKVs is rebuilt from stems on every read.
 */
package com.quavorio.v5protocol.bean.analytics

import com.quavorio.discover.util.Tools

data class V5DurationOfEachStemMode(
    val stems : List<AnalyticsStem>
) : IV5AnalyticsValue<UInt> {

    override val id: V5DevAnalyticsId = V5DevAnalyticsId.DurationOfEachStemMode

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5DurationOfEachStemMode {
            return V5DurationOfEachStemMode(with(AnalyticsStem) { valueBytes.toStemList() })
        }
    }

    override val cloudKVs: List<Pair<String, UInt>>
        get() {
            val list = mutableListOf<Pair<String, UInt>>()
            stems.forEach {
                // Keys come from modeId rather than a volume level; mode 2 with 15 minutes yields
                // stem_mode_2_duration to 15u, and zero-minute modes are omitted.
                val pair = if (it.durationInMinutes == 0u) null else Pair("stem_mode_${it.modeId}_duration", it.durationInMinutes)
                pair?.let { list.add(pair) }
            }
            return list
        }

    override fun toString(): String {
        return "${id.toString()} ${Tools.listToString(stems)}"
    }

}
