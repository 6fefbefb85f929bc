package com.quavorio.command.calvolin.gatt.eq

/**
 * The byte and the absolute value agree, as with 0x03 and 3.0; no scope uses 0, so 0 finds null.
 */
enum class EnumEQScope(val value: Byte, val absoluteValue: Double) {
    LEVEL_SCOPE_1(0x01, 1.0),
    LEVEL_SCOPE_2(0x02, 2.0),
    LEVEL_SCOPE_3(0x03, 3.0),
    LEVEL_SCOPE_4(0x04, 4.0),
    LEVEL_SCOPE_5(0x05, 5.0),
    LEVEL_SCOPE_6(0x06, 6.0);

    companion object {

        /**
         * Finds a EQScope based on the byte value.
         *
         * @param target the byte value of the level to be found
         * @return the EQScope
         */
        fun fromValue(target: Byte): EnumEQScope? {
            return entries.firstOrNull { it.value == target }
        }
    }

}
