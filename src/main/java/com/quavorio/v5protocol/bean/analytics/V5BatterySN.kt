/*
 * Holds a battery serial number decoded from analytics bytes, which is reported to the cloud as
 * one key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

data class V5BatterySN(val serialNumber: String) : IV5AnalyticsValue<String> {
    override val id: V5DevAnalyticsId get() = V5DevAnalyticsId.BatterySN

    override val cloudKVs: List<Pair<String, String>>
        get() {
                return listOf("battery_1_sn" to serialNumber)
            }

    override fun toString(): String {
        return "$id [$serialNumber]"
    }

    companion object {
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5BatterySN {
            // Decodes the whole array as UTF-8 with no trimming, so any padding bytes stay in the
            // serial number.
            return V5BatterySN(String(valueBytes, charset = Charsets.UTF_8))
        }
    }
}
