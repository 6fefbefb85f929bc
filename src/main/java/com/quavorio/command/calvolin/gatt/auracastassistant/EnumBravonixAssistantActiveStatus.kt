/*
 * Two-state active flag that pairs each integer code with a Boolean, so callers can convert from
 * either form and read the other.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumBravonixAssistantActiveStatus(val value: Int,val status:Boolean) {

    InActive(0x00,false),
    Active(0x01,true),

    ;

    companion object {
        /**
         * Returns null for a null input or any code other than 0x00 or 0x01, for example 0x02.
         */
        @JvmStatic
        fun fromValue(integer: Int?): EnumBravonixAssistantActiveStatus? {
            integer ?: return null
            return entries.firstOrNull { it.value == integer }
        }
        /**
         * Boolean overload: true gives Active, false gives InActive, null gives null.
         */
        @JvmStatic
        fun fromValue(status: Boolean?): EnumBravonixAssistantActiveStatus? {
            status ?: return null
            return entries.firstOrNull { it.status == status }
        }
    }
}
