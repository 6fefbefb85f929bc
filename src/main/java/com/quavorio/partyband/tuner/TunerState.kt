/*
 * Sealed state type whose only defined case is the ForceExit object.
 */
package com.quavorio.partyband.tuner

sealed class TunerState{
    data object ForceExit: TunerState()
}
