/*
 * Knob sizes; each one picks a single set of PresetKnobView measurements.
 */
package com.quavorio.partyband.guitarpreset.widget

enum class KnobSize {
    XS, S, M, L
}
