/*
 * Names each light switch with a text tag and maps a tag back to its constant.
 */
package com.quavorio.command.one.bean

enum class UltimateLightId(val tag: String) {
    Figure8LedSwitch("Figure 8 LED switch"),
    Figure8OutlineLEDSwitch("Figure 8 Outline LED switch"),
    EdgeLedSwitch("Edge LED switch"),
    StrobeLedSwitch("Strobe LED switch"),
    SideLedSwitch("Side LED switch"),
    ProjectionLightSwitch("Projection Light switch"),
    StarLedSwitch("Star LED switch"),
    RippleLEDSwitch("Ripple LED switch"),
    TweeterLEDSwitch("Tweeter LED switch");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Star led switch" returns null. The tags are
         * distinct, so at most one constant matches.
         */
        fun fromTag(tag: String): UltimateLightId? =
            entries.find { it.tag == tag }
    }
}
