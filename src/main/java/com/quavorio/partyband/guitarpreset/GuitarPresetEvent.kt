package com.quavorio.partyband.guitarpreset

import kotlinx.coroutines.CompletableDeferred

/**
 * The guitar preset screen's one-off events: a preset's slots changed or were updated on the
 * device (the pages of that preset reload them), a reset (ConfirmB) or a delete (ConfirmC) that
 * waits for the user's answer in result, and the one-time favorite hint (Prompt).
 */
sealed class GuitarPresetEvent {
    data class SlotChanged(val presetNum: Int) : GuitarPresetEvent()
    data class SlotUpdated(val presetNum: Int) : GuitarPresetEvent()
    class ConfirmB(val result: CompletableDeferred<Boolean>) : GuitarPresetEvent()
    class ConfirmC(val result: CompletableDeferred<Boolean>) : GuitarPresetEvent()
    data object Prompt : GuitarPresetEvent()
}
