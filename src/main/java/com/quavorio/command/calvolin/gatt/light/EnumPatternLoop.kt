package com.quavorio.command.calvolin.gatt.light

/**
 * Pattern loop type for the light settings to represent if the pattern should be
 *  looping or not
 */
enum class EnumPatternLoop(val value: Byte, val desc: String) {
    /** Pattern continues to loop */
    LOOPING(0x00.toByte(), "Looping"),

    /** Pattern is fixed and doesn't loop */
    FIXED(0x01.toByte(), "New color to be applied");

    /**
     * Byte 0 is LOOPING and 1 is FIXED. Lookups yield null for null input, an empty array or any
     * other byte. Only the first array byte is read.
     */
    companion object {
        /**
         * Finds PatternLoop by byte value.
         * @param value The byte value representing the loop type
         * @return The matching PatternLoop or null if not found
         */
        fun findByValue(value: Byte?) = value?.let { v -> entries.find { it.value == v } }


        /**
         * Converts the first byte of an array to PatternLoop type.
         * @param value byte array
         * @return PatternLoop or null
         */
        fun fromPayload(value: ByteArray?) = findByValue(value?.getOrNull(0))
    }
}
