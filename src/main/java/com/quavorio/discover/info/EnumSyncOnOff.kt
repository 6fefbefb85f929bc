package com.quavorio.discover.info

/**
 * The sync switch that a device reports in one byte: 0 off, 1 on.
 */
enum class EnumSyncOnOff(val value: Int) {
    OFF(0x00),
    ON(0x01);

    companion object {
        /** Null for a byte that is neither value. */
        fun fromValue(value: Byte): EnumSyncOnOff? = entries.find { it.value == value.toInt() }

        /** A byte that is neither value reads as OFF. */
        fun fromByte(value: Byte): EnumSyncOnOff = fromValue(value) ?: OFF
    }
}
