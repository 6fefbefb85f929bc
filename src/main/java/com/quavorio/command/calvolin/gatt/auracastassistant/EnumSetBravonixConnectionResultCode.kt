/*
 * Decodes a numeric connection result into a named outcome and never returns null.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumSetBravonixConnectionResultCode(val value:Int?) {
    Success(0),
    WrongAccessCode(1),
    ConnectTimeout(2),
    UnknownError(null);

    companion object {
        @JvmStatic
        fun fromValue(id: Int?): EnumSetBravonixConnectionResultCode {
            // Null and unmatched codes, for example 3, both fall back to UnknownError.
            id?.let { resultCode ->
                return entries.find { it.value == resultCode } ?: UnknownError
            }
            return UnknownError
        }
    }
}
