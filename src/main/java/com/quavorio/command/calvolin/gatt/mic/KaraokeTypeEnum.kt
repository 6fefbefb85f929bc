/*
 * Defines the karaoke types, each paired with an integer code from 0x00 to 0x04 and a text
 * description.
 */
package com.quavorio.command.calvolin.gatt.mic

enum class KaraokeTypeEnum(val value: Int, val desc: String) {
    NONE(0x00, "None"),
    BASS(0x01, "Bass Type"),
    TREBLE(0x02, "Treble Type"),
    ECHO(0x03, "Echo Type"),
    VOLUME(0x04, "Volume Type")
}
