/*
 * Two-state support flag pairing an integer code with a Boolean.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumBravonixAssistantSupportStatus(val value: Int,val status:Boolean) {

    NotSupport(0x00,false),
    Support(0x01,true),

    ;

    companion object {
        /**
         * 0x01 gives Support, 0x00 gives NotSupport, anything else or null gives null.
         */
        @JvmStatic
        fun fromValue(integer: Int?): EnumBravonixAssistantSupportStatus? {
            integer ?: return null
            return entries.firstOrNull { it.value == integer }
        }
        /**
         * Boolean overload: true gives Support, false gives NotSupport.
         */
        @JvmStatic
        fun fromValue(status: Boolean?): EnumBravonixAssistantSupportStatus? {
            status ?: return null
            return entries.firstOrNull { it.status == status }
        }
    }
}
