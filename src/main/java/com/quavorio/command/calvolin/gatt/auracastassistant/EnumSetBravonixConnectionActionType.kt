/*
 * Pairs each connection action with a numeric value and an active flag, and resolves either one
 * back to the action.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumSetBravonixConnectionActionType(val value:Int, val isActive:Boolean) {
    Disconnect(0,false),
    Connect(1,true);

    companion object {
        @JvmStatic
        fun fromValue(isActive: Boolean?): EnumSetBravonixConnectionActionType? {
            return entries.firstOrNull { it.isActive == isActive }
        }

        @JvmStatic
        fun fromValue(id: Int?): EnumSetBravonixConnectionActionType? {
            // Anything but 0 or 1, null included, returns null.
            return entries.firstOrNull { it.value == id }
        }
    }
}
