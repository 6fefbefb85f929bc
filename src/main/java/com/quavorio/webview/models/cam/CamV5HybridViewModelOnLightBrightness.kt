/*
 * Applies a brightness update from the device: the level is stored in bassBoostState and sent as a
 * LightBrightness notification, then copied into the combined light control state, and the bedside
 * lamp info is refreshed only while light control is enabled.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.webview.LightBrightness

internal fun CamV5HybridViewModel.applyLightBrightness(lightBrightness: V5LightBrightness) {
    DebugLog.debug("CamV5HybridViewModel", "onLightBrightness() >>> status: ${lightBrightness.status}, level: ${lightBrightness.level}")
    
    // Only the level is used; the status is just logged.
    val lightBrightness_ = LightBrightness(lightBrightness.level)
    bassBoostState.lightBrightness = lightBrightness_
    notifyLightBrightness2(lightBrightness_)
    
    // Keep the combined light control state in sync
    bassBoostState.lightControlInfoState.brightnessLevel = lightBrightness.level
    notifyLightControlInfoFromState()
    
    // Notify bedside lamp info if light control is enabled
    val isLightControlEnabled = bassBoostState.lightControlInfoState.isEnabled
    if (isLightControlEnabled) {
        notifyBedsideLampInfo()
    }
}
