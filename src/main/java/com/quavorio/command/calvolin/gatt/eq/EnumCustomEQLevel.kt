package com.quavorio.command.calvolin.gatt.eq

enum class EnumCustomEQLevel(val value: Int, val gain: Double) {
    POS_6(0x06, 6.0),
    POS_5(0x05, 5.0),
    POS_4(0x04, 4.0),
    POS_3(0x03, 3.0),
    POS_2(0x02, 2.0),
    POS_1(0x01, 1.0),
    ZERO(0x00, 0.0),

    /**
     * Negative gains use the two's-complement byte read as unsigned: 0xFF is -1.0, 0xFA is -6.0.
     */
    NEG_1(0xFF, -1.0),
    NEG_2(0xFE, -2.0),
    NEG_3(0xFD, -3.0),
    NEG_4(0xFC, -4.0),
    NEG_5(0xFB, -5.0),
    NEG_6(0xFA, -6.0);

    companion object {


        /**
         * Finds a equalizer level based on the decibel value.
         *
         * @param gain the decibel value of the level to be found
         * @return the equalizer level that matches the decibel value, or null if
         * no match is found
         */
        fun fromGain(gain: Double): EnumCustomEQLevel? {
            // Exact equality, so only whole gains -6.0..6.0 match; 1.5 gives null.
            return values().find { gain == it.gain }
        }

        /**
         * Finds a equalizer level based on the byte value.
         *
         * @param target the byte value of the level to be found
         * @return the equalizer level that matches the byte value, or null if
         * no match is found
         */
        fun fromValue(target: Int): EnumCustomEQLevel? {
            // Matches unsigned values 0..255 only, so a signed -1 finds nothing.
            return values().find { target == it.value }
        }
    }
}
