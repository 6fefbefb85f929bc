package com.quavorio.partyband.drummetronome

/**
 * This top-level mutable flag is shared across the whole process and starts as false.
 */
var enabled: Boolean = false

/**
 * Holds the flag: true while the drum or metronome page is open.
 */
object DrumFlagHolder {
    val isEnabled: Boolean get() = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
