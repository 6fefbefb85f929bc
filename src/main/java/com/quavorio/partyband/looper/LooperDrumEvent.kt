package com.quavorio.partyband.looper

import kotlinx.coroutines.CompletableDeferred

/**
 * ForceExit carries no payload. AddDrumMetron carries its result wrapped in a CompletableDeferred.
 */
sealed class LooperDrumEvent {
    data object ForceExit : LooperDrumEvent()
    data class AddDrumMetron(val result: CompletableDeferred<LooperDrumData?>) : LooperDrumEvent()
}
