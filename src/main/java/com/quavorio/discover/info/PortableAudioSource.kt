/*
 * Maps numeric audio-source codes to named sources, falling back to NONE_AUDIO for null or
 * unmatched input.
 */
package com.quavorio.discover.info

enum class PortableAudioSource(val value: Int, val sourceName: String) {

    NONE_AUDIO(0, "NONE_AUDIO"),
    BLUETOOTH(1, "BLUETOOTH"),
    AUX(2, "AUX"),
    USB(3, "USB"),
    FM_AUDIO(4, "FM_AUDIO"),
    DAB_AUDIO(5, "DAB_AUDIO");

    companion object {
        /**
         * Narrows each entry value to Byte before comparing; values 0 to 5 fit, so no two entries
         * collide.
         */
        fun fromByteValue(digit: Byte?) = entries.firstOrNull { digit != null && it.value.toByte() == digit }
            ?: NONE_AUDIO
        fun fromIntValue(digit: Int?) = entries.firstOrNull { digit != null && it.value == digit }
            ?: NONE_AUDIO
        /**
         * Blank or non-numeric text such as "x" becomes null and so yields NONE_AUDIO.
         */
        fun fromNumericString(number: String?) = fromIntValue(
            if (number.isNullOrBlank()) null
            else number.toIntOrNull()
        )
    }
}
