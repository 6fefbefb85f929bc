package com.quavorio.command.calvolin.gatt.eq

enum class EnumCustomEQBandType(val value:Byte) {
    BAND_1(0x01),
    BAND_2(0x02),
    BAND_3(0x03),
    BAND_4(0x04),
    BAND_5(0x05),
    BAND_6(0x06),
    BAND_7(0x07);

    companion object {

        /**
         * The index is zero-based while band bytes are one-based: 0 gives BAND_1 (0x01), and
         * anything outside 0..6 gives null.
         */
        fun fromIndex(index: Int) = when (index) {
            0 -> BAND_1
            1 -> BAND_2
            2 -> BAND_3
            3 -> BAND_4
            4 -> BAND_5
            5 -> BAND_6
            6 -> BAND_7
            else -> null
        }

        /**
         * Finds a band type based on the byte value.
         *
         * @param target the byte value of the band type to be found
         */
        fun fromValue(target: Byte): EnumCustomEQBandType? {
            return values().firstOrNull { it.value == target }
        }
    }
}
