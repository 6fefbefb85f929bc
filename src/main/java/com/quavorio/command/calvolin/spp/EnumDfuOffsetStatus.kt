/*
 * Maps the DFU offset status codes to labels; fromValue looks up a received byte.
 */
package com.quavorio.command.calvolin.spp

@Suppress("unused")
enum class EnumDfuOffsetStatus(val value: Int, val desc: String) {
    EMPTY(0x01, "Empty"),
    REFRESH(0x02, "Refresh"),
    REFRESH_RESUME(0x03, "Refresh resume");

    companion object {
        fun fromValue(source: Byte): EnumDfuOffsetStatus? {
            return entries.firstOrNull {
                // The Int code is narrowed to a Byte so it can be compared with the byte received;
                // 0 or any unlisted byte gives null.
                source == it.value.toByte()
            }
        }
    }
}
