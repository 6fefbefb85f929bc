/*
 * Returned status codes, where 0x00 is None, 0x01 Success and 0x02 ScanTimeout.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumRetBravonixAssistantStatus(val value: Int) {
    None(0x00),
    Success(0x01),
    ScanTimeout(0x02),

    ;

    companion object {
        /**
         * Null or any unlisted code gives null.
         */
        @JvmStatic
        fun fromValue(integer: Int?): EnumRetBravonixAssistantStatus? {
            integer ?: return null
            return entries.firstOrNull { it.value == integer }
        }
    }
}
