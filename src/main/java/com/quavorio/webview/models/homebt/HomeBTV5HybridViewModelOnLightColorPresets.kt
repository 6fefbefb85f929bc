/*
 * Handles a color-preset report. It notifies a LightColorPresets built from the preset id, stores
 * the id as a string in lightControlState, then refreshes light state.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.webview.LightColorPresets

internal suspend fun HomeBTV5HybridViewModel.onLightColorPresets(presets: V5LightColorPresets) {
    DebugLog2.debug("HomeBTV5HybridViewModel") { "onLightColorPresets() >>> presetId: " + presets.presetId }

    val colorPresets = LightColorPresets(presets.presetId)
    notifyLightColorPresets2(colorPresets)

    // Kept as a string because the loop handler clears this field to an empty string when looping
    // turns on.
    playInfoHolder.lightControlState.presetId = presets.presetId.toString()

    refreshLightState()
}
