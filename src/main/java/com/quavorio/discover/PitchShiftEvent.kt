/*
 * Holds a mutable integer pitch shift with its creation timestamp.
 */
package com.quavorio.discover

data class PitchShiftEvent(var pitchShift: Int) : TimestampedEvent() {
    override fun toString(): String = "PitchShiftTs(value=$pitchShift)"
}
