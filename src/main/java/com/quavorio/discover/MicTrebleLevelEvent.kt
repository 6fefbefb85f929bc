/*
 * Holds a mutable mic treble level as a timestamped event.
 */
package com.quavorio.discover

data class MicTrebleLevelEvent constructor(var value: Int) : TimestampedEvent() {
    override fun toString(): String = "MicTrebleLevelTs(value=$value)"
}
