/*
 * Holds the battery pack model analytics value, decoded from raw bytes as text and sent to the
 * cloud as one key-value pair.
 */
package com.quavorio.v5protocol.bean.analytics

data class V5BatteryPackModel(
    val model: String,
) : IV5AnalyticsValue<String> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.BatteryPackModel

    override val cloudKVs: List<Pair<String, String>>
        get() =
        listOf(
            Pair(first = "battery_1_pack_model", second = model),
        )

    override fun toString(): String {
        return "${this.id} [$model]"
    }

    companion object {
        /**
         * Decoded with the default charset; any trailing zero bytes stay in the string.
         */
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5BatteryPackModel = V5BatteryPackModel(model = String(valueBytes))
    }
}
