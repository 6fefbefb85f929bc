/*
 * Broadcast status codes matching the 0x00 to 0x02 values noted for the BroadcastStatus parameter
 * key.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumBravonixAssistantRole(val value: Int) {
    None(0x00),
    Connected(0x01),
    Broadcasting(0x02),

    ;

    companion object {
        /**
         * Any code above 0x02, or null, gives null.
         */
        @JvmStatic
        fun fromValue(integer: Int?): EnumBravonixAssistantRole? {
            integer ?: return null
            return entries.firstOrNull { it.value == integer }
        }
    }
}
