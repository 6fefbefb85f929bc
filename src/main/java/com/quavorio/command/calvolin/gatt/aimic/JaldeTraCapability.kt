package com.quavorio.command.calvolin.gatt.aimic

/**
 * Compact 1-byte wrapper for the JaldeTra capability bitmask.
 * Each bit indicates support for a specific JaldeTra feature.
 */
data class JaldeTraCapability(private val value: Int) {

    // Bit mapping
    val featureBit0 = value and (1 shl 0) != 0
    /**
     * Infix `and` binds tighter than `!=`, so 0x05 sets featureBit0 and featureBit2.
     */
    val featureBit1 = value and (1 shl 1) != 0
    val featureBit2 = value and (1 shl 2) != 0
    val featureBit3 = value and (1 shl 3) != 0
    val featureBit4 = value and (1 shl 4) != 0
    val featureBit5 = value and (1 shl 5) != 0

    /**
     * fromMask keeps the low byte only: 0x1A3 becomes 0xA3; bits 6-7 have no flag.
     */
    companion object {
        /** Factory to create from a single integer (1 byte). */
        fun fromMask(mask: Int) = JaldeTraCapability(mask and 0xFF)
    }

}
