package com.quavorio.partyband.looper

import kotlinx.coroutines.v_2

/**
 * ForceExit carries no payload. AddDrumMetron carries its result wrapped in v_2.
 */
sealed class LooperDrumEvent {
    data object ForceExit : LooperDrumEvent()
    data class AddDrumMetron(val result: v_2<LooperDrumData>) : LooperDrumEvent()
}
