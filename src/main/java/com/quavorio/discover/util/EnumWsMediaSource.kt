/*
 * Lists media source types, each paired with a string label that for several entries differs from
 * the constant name.
 */
package com.quavorio.discover.util

enum class EnumWsMediaSource(val value: String) {
    BT("BT"),
    TV("TV"),
    HDMI("HDMI"),
    OPTICAL("Optical"),
    COAXIAL("Coaxial"),
    AUX_IN("Aux In"),
    USB_PLAYBACK("USB_Playback"),
    MRM("MRM"),
    AP2("AP2"),
    AVS("AVS"),
    C4A("C4A"),
    HVA("HVA"),
    HMS("HMS")
}
