/*
 * Center content modes that a PresetKnobView draws over its dial.
 */
package com.quavorio.partyband.guitarpreset.widget

enum class PKVStyle {
    Regular, BigIcon, Time, TimeTapping
}
