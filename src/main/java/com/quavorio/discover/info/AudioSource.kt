/*
 * Turns byte, integer or decimal text codes into audio sources, falling back to NONE_AUDIO for
 * null, blank, unparsable or unmatched input, and sorts sources into radio and non-radio groups.
 */
package com.quavorio.discover.info

enum class AudioSource(val value: Int, val sourceName: String) {
    NONE_AUDIO(0, "NONE_AUDIO"),
    BLUETOOTH(1, "BLUETOOTH"),
    AUX(2, "AUX"),
    USB(3, "USB"),
    OPTICAL(4, "OPTICAL"),
    FM_AUDIO(5, "FM_AUDIO"),
    DAB_AUDIO(6, "DAB_AUDIO"),
    USB_C(7, "USB_C"),
    MOOD(8, "MOOD"),
    HDMI(9, "HDMI"),
    // These five have no wire value.
    MIC(-1, "MIC"),
    GUITAR(-1, "GUITAR"),
    LINE_IN(-1, "LINE_IN"),
    HARMAN_CONNECT(-1, "HARMAN_CONNECT"),
    PARTY_CONNECT(-1, "PARTY_CONNECT");

    companion object {
        /**
         * Entries valued -1 are skipped, so byte -1 yields NONE_AUDIO, not MIC; byte 9 gives HDMI.
         */
        fun fromByte(digitSource: Byte?): AudioSource =
            if (digitSource == null) NONE_AUDIO else AudioSource.entries.find { it.value >= 0 && it.value.toByte() == digitSource }
                ?: NONE_AUDIO
        fun fromInt(digitSource: Int?): AudioSource =
            if (digitSource == null) NONE_AUDIO else AudioSource.entries.find { it.value >= 0 && it.value.toInt() == digitSource }
                ?: NONE_AUDIO
        /**
         * Text "6" gives DAB_AUDIO; "abc" parses to null and ends as NONE_AUDIO.
         */
        fun fromString(channel: String?): AudioSource = channel.takeUnless { it.isNullOrBlank() }
            ?.toIntOrNull()
            .let { fromInt(it) }

        /**
         * NONE_AUDIO, a null receiver and the five sources without a wire value belong to neither
         * group.
         */
        fun AudioSource?.isNonRadio() = when (this) {
            AUX, BLUETOOTH, HDMI, MOOD, OPTICAL, USB, USB_C -> true

            else -> false
        }

        fun AudioSource?.isRadio() = when (this) {
            DAB_AUDIO, FM_AUDIO -> true
            else -> false
        }
    }
}
