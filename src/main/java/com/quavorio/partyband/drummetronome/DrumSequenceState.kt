/*
 * Sealed state for the drum sequence, whose only case is ForceExit.
 */
package com.quavorio.partyband.drummetronome

sealed class DrumSequenceState {
    data object ForceExit : DrumSequenceState()
}
