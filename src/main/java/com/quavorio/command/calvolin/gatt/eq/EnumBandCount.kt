/*
 * Names band counts 1 to 7 and resolves a Byte or an Int to the matching entry, or to null.
 */
package com.quavorio.command.calvolin.gatt.eq

enum class EnumBandCount(val value: Byte) {
    PARAMETER_BAND_1(0x01),
    PARAMETER_BAND_2(0x02),
    PARAMETER_BAND_3(0x03),
    PARAMETER_BAND_4(0x04),
    PARAMETER_BAND_5(0x05),
    PARAMETER_BAND_6(0x06),
    PARAMETER_BAND_7(0x07);

    companion object {

        fun fromValue(target: Byte?): EnumBandCount? {
            return EnumBandCount.values().firstOrNull { target != null && it.value == target }
        }

        fun findByIntValue(target: Int?): EnumBandCount? {
            // toByte keeps only the low eight bits, so 257 also resolves to PARAMETER_BAND_1.
            return EnumBandCount.values().firstOrNull { target != null && it.value == target.toByte() }
        }
    }

}
