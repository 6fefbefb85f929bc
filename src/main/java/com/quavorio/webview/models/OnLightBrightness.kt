package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.webview.LightBrightness

internal fun PortableV5HybridViewModel.onLightBrightness(brightness: V5LightBrightness) {
    // Status is only logged.
    val status = brightness.status
    val level = brightness.level
    DebugLog.debug("PortableV5HybridViewModel", "onLightBrightness() >>> status: $status, level: $level")

    // Custom mode sets only the brightness controller; otherwise the light brightness and colour
    // controller both take the level.
    if (getMicEffectController().isCustomMode()) {
        getMicEffectController().getLightBrightnessController().setBrightnessLevel(brightness.level)
        updateLightState()
    } else {
        getMicEffectController().setLightBrightness(LightBrightness(brightness.level))
        getMicEffectController().getLightColorController().setBrightnessLevel(brightness.level)
        updateLightState()
    }
}
