/*
 * Packs the Alexa and Google setup flags into a two-bit code, with Alexa in the high bit and
 * Google in the low bit.
 */
package com.quavorio.command.one.bean

enum class EnumCoulsonStatus(
    val value: Int
) {
    NONE_SETUP(0b00),
    ONLY_SETUP_GOOGLE(0b01),
    ONLY_SETUP_ALEXA(0b10),
    ALL_SETUP(0b11);

    companion object {
        fun fromValue(
            alexaStatus: Boolean?,
            googleStatus: Boolean?,
        ): EnumCoulsonStatus {
            return entries.firstOrNull {
                // For example, alexa true and google null give 1 shl 1 + 0 = 2, which is
                // ONLY_SETUP_ALEXA.
                it.value == alexaStatus.intValue.shl(1) + googleStatus.intValue
            } ?: NONE_SETUP
        }

        private val Boolean?.intValue: Int
            get() = if (this == true) 1 else 0
    }
}
