package com.quavorio.command.calvolin.gatt.light

/**
 * Light pattern configurations for the device.
 *
 * Each pattern has a Token ID and a human-readable name.
 */
enum class EnumLightPattern(val patternTokenId: Int, val patternName: String) {
    OFF             (0x00,"OFF"),
    ROCK            (0x01,"ROCK"),
    NEON            (0x02,"NEON"),
    CLUB            (0x03,"CLUB"),
    FLOW            (0x04,"FLOW"),
    RIPPLE          (0x05,"RIPPLE"),
    CROSS           (0x06,"CROSS"),
    FLASH           (0x07,"FLASH"),
    CUSTOM          (0x08,"CUSTOM"),
    LOOP            (0x09,"LOOP"),
    BOUNCE          (0x0A,"BOUNCE"),
    TRIM            (0x0B,"TRIM"),
    SWITCH          (0x0C,"SWITCH"),
    FREEZE          (0x0D,"FREEZE"),
    /**
     * Token ids jump from 0x0D to 0x10, so lookups for 0x0E or 0x0F find no entry and return null.
     */
    OCEAN           (0x10,"OCEAN"),
    AURORA          (0x11,"AURORA"),
    BLOSSOM         (0x12,"BLOSSOM"),
    SUNRISE         (0x13,"SUNRISE"),
    FIREPLACE       (0x14,"FIREPLACE"),
    STATIC          (0x15,"STATIC"),
    GRAVITY         (0x16,"GRAVITY"),
    LIGHTNING       (0x17,"LIGHTNING"),
    GLITCH          (0x18,"GLITCH"),
    FIRE            (0x19,"FIRE"),
    CUSTOM_COLOR ( 0xC0,   "CUSTOM_COLOR"),
    UNKNOWN(0xFF, "UNKNOWN");

    /**
     * @return String in the format "0x##" where ## is the lowercase hex token ID
     */
    fun toJsString() = "0x" + patternTokenId.toString(16).lowercase().padStart(2, '0')

    /**
     * Every lookup returns null for null input or an unmatched token. None of them falls back to
     * UNKNOWN. The name lookup ignores case, so "rock" finds ROCK.
     */
    companion object {
        /**
         * Finds a pattern by its token byte value.
         * @param value The byte value of the pattern token
         * @return The matching light pattern or null if not found
         */
        @JvmStatic
        fun fromByte(value: Byte?): EnumLightPattern? = value?.let { v -> entries.find { it.patternTokenId == (v.toInt() and 0xFF) } }

        /**
         * Finds a pattern by its token integer value.
         * @param id The integer value of the pattern token
         * @return The matching light pattern or null if not found
         */
        @JvmStatic
        fun fromPatternTokenId(id: Int?): EnumLightPattern? = id?.let { v -> entries.find { it.patternTokenId == v } }

        /**
         * Finds a pattern by its name (case-insensitive).
         * @param value The name of the pattern to find
         * @return The matching light pattern or null if not found
         */
        @JvmStatic
        fun fromName(value: String?): EnumLightPattern? = entries.find { it.patternName.lowercase() == value?.lowercase() }

        /**
         * Finds a pattern from raw byte array data.
         * Extracts the first byte as the token ID.
         * @param bytes The byte array containing pattern data
         * @return The matching light pattern or null if not found
         */
        @JvmStatic
        fun fromPayload(bytes: ByteArray?): EnumLightPattern? = bytes?.getOrNull(0)?.let { fromPatternTokenId(it.toInt() and 0xFF) }
    }

    /**
     * Prints the id in decimal, so LOOP gives "[9][LOOP]", while toJsString gives "0x09".
     */
    override fun toString() = "[$patternTokenId][$patternName]"
}
