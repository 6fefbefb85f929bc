/*
 * Three preset requests, each carrying a CompletableDeferred that the handler completes as its
 * reply: a PresetSimpleInfo or null for add and replace, where replace also names the current
 * preset id, and a Boolean confirmation for remove.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.PresetSimpleInfo
import kotlinx.coroutines.CompletableDeferred

sealed class PresetAction2 {
    data class AddPreset(
        val onNewPreset: CompletableDeferred<PresetSimpleInfo?>,
    ) : PresetAction2()

    data class ReplacePreset(
        val currentPresetId: Int,
        val onNewPreset: CompletableDeferred<PresetSimpleInfo?>,
    ) : PresetAction2()

    data class RemovePreset(
        val confirmResult: CompletableDeferred<Boolean>
    ) : PresetAction2()
}
