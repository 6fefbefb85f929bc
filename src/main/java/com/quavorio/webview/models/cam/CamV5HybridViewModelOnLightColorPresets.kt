/*
 * Applies a color preset update: the preset id is sent on as a LightColorPresets notification and
 * also stored, as a string, in the combined light control state before that state is notified.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.webview.LightColorPresets

internal fun CamV5HybridViewModel.applyLightColorPresets(lightColorPresets: V5LightColorPresets) {
    DebugLog2.debug("CamV5HybridViewModel") { "onLightColorPresets() >>> presetId: ${lightColorPresets.presetId}" }
    
    val lightColorPresets_ = LightColorPresets(lightColorPresets.presetId)
    notifyLightColorPresets2(lightColorPresets_)
    
    // Keep the combined light control state in sync
    bassBoostState.lightControlInfoState.presetId = lightColorPresets.presetId.toString()
    notifyLightControlInfoFromState()
}
