/*
 * Two-state authentication flag pairing an integer code, held in token, with a Boolean, held in
 * value.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumBravonixAssistantAuthType(val token: Int,val value:Boolean) {

    None(0x00,false),
    Need(0x01,true),

    ;

    companion object {
        /**
         * Matches on token, not on value, so 0x01 gives Need and unmatched or null input gives
         * null.
         */
        @JvmStatic
        fun fromValue(integer: Int?): EnumBravonixAssistantAuthType? {
            integer ?: return null
            return entries.firstOrNull { it.token == integer }
        }
        /**
         * Matches the Boolean value, so true gives Need and false gives None.
         */
        @JvmStatic
        fun fromValue(needAuth: Boolean?): EnumBravonixAssistantAuthType? {
            needAuth ?: return null
            return entries.firstOrNull { it.value == needAuth }
        }
    }
}
