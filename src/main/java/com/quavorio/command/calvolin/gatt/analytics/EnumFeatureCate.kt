package com.quavorio.command.calvolin.gatt.analytics

/**
 * Each feature belongs to a single category identified by its command byte.
 *
 * [fromCommand] returns the matching enum or `null`.
 */
enum class EnumFeatureCate(val command: Byte) {
    /** True Wireless Stereo */
    TWS(0x01.toByte()),

    POWER(0x02.toByte()),

    EQ(0x03.toByte()),

    MUSIC(0x04.toByte()),

    CHARGE(0x05.toByte()),

    BUTTON_KNOB_VOLUME(0x06.toByte()),

    LIGHT_THEME(0x07.toByte()),

    KARAOKE(0x08.toByte()),

    TWS_SECONDARY(0x09.toByte()),

    BRAVONIX(0x0A.toByte()),

    /**
     * No entry uses 0x0B, so that byte maps to null.
     */
    EFFECT_LAB_DJ_TONE(0x0C.toByte()),

    /** USB Audio Class */
    UAC(0x0D.toByte()),

    BATTERY(0x0E.toByte()),

    /**Vocal Control */
    VOCAL(0x0F.toByte());

    companion object {
        /**
         * Linear scan over entries; an unknown byte yields null, so callers must handle it.
         */
        fun fromCommand(value: Byte): EnumFeatureCate? =
            entries.firstOrNull { it.command == value }
    }
}
