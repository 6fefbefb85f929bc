/*
 * Broadcast quality codes, where 0x00 is High and 0x01 is Standard, so the lower code means higher
 * quality.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumBravonixAssistantBroadcastQuality(val value: Int) {
    High(0x00),
    Standard(0x01),

    ;

    companion object {
        /**
         * Linear search over entries; null or unlisted codes give null.
         */
        @JvmStatic
        fun fromValue(integer: Int?): EnumBravonixAssistantBroadcastQuality? {
            integer ?: return null
            return entries.firstOrNull { it.value == integer }
        }
    }
}
