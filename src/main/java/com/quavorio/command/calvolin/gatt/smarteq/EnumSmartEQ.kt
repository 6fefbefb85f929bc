/*
 * Maps each smart EQ mode to its single-byte code; fromValue returns null for any byte with no
 * matching mode.
 */
package com.quavorio.command.calvolin.gatt.smarteq

enum class EnumSmartEQ(val value: Byte) {
    OFF(0),
    InactiveStatus(1),
    Music(2),
    Podcast(3);

    companion object {
        fun fromValue(target: Byte): EnumSmartEQ? {
            return entries.firstOrNull { target == it.value }
        }
    }
}
