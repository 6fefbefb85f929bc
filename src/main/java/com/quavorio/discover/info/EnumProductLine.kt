/*
 * Lists product lines, each with a display label that can differ from its constant name; the
 * companion object is empty.
 */
package com.quavorio.discover.info

enum class EnumProductLine(val desc: String) {
    UNKNOWN("Unknown"),
    PARTY_BOX("CalvoLin"),
    PORTABLE("Portable"),
    ONE("JBL One"),
    PARTY_LIGHT("PartyLight"),
    BAND_BOX("BandBox"),
    PORTABLE_V5("Portable_V5"),
    PARTY_BOX_SECONDARY("CalvoLin_Secondary"),
    HOME_BT_V5("HomeBT_V5"),
    Luxury("Luxury"),
    Cam("Cam"),
    PARTY_BOX_V5("CalvoLin_V5");

    @Suppress("UNUSED")
    companion object {
    }
}
