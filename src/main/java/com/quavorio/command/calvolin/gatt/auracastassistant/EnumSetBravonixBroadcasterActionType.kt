/*
 * Maps a broadcaster action between its wire value (0x00 stop, 0x01 start) and an active flag,
 * with a lookup from either side.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumSetBravonixBroadcasterActionType(val value: Int, val isActive: Boolean) {
    Stop(0x00, false),
    Start(0x01, true);

    companion object {
        @JvmStatic
        fun fromValue(isActive: Boolean?): EnumSetBravonixBroadcasterActionType? {
            // A null flag matches no entry, so a null argument returns null.
            return EnumSetBravonixBroadcasterActionType.entries.firstOrNull { it.isActive == isActive }
        }

        @JvmStatic
        fun fromValue(id: Int?): EnumSetBravonixBroadcasterActionType? {
            return EnumSetBravonixBroadcasterActionType.entries.firstOrNull { it.value == id }
        }
    }
}
