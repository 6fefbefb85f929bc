/*
 * Wraps the battery cell connection analytics value as hex text of its raw bytes and sends it to
 * the cloud under one key.
 */
package com.quavorio.v5protocol.bean.analytics

data class V5BatteryCellConnection(
    val connectionValue: String,
) : IV5AnalyticsValue<String> {
    override val id: V5DevAnalyticsId = V5DevAnalyticsId.BatteryCellConnection

    override val cloudKVs: List<Pair<String, String>>
        get() =
        listOf(
            Pair(first = "battery_1_cell_connection", second = connectionValue),
        )

    override fun toString(): String {
        return "${this.id} [$connectionValue]"
    }

    companion object {
        /**
         * Bytes 0x0A 0xFF become the lowercase string "0aff".
         */
        @OptIn(ExperimentalStdlibApi::class)
        @V5AnalyticsValueCreate
        fun fromValueBytes(valueBytes: ByteArray): V5BatteryCellConnection = V5BatteryCellConnection(connectionValue = valueBytes.toHexString())
    }
}
