package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.webview.BedsideLampInfo

/**
 * Extension function to handle lighting temperature change from LuxuryV5HybridViewModel
 */
internal fun LuxuryV5HybridViewModel.handleLightingTemperature(temperature: V5LightingTemperature) {
    // Status and level are only logged. The BedsideLampInfo sent below is built entirely from
    // luxuryState, not from this temperature payload.
    val status = temperature.status
    val level = temperature.level
    DebugLog.debug("LuxuryV5HybridViewModel", "onLightingTemperatureChanged() >>> status: $status, level: $level")
    val bedsideLampInfo = BedsideLampInfo(
        luxuryState.lightBrightness.brightness,
        luxuryState.lightControlInfoState.customColorRed,
        luxuryState.lightControlInfoState.customColorGreen,
        luxuryState.lightControlInfoState.customColorBlue
    )
    DebugLog.debug("LuxuryV5HybridViewModel", "Notifying lightingTemperatureInfo: $bedsideLampInfo")
    // Nothing is sent when getWebBridge() returns null.
    getWebBridge()?.onJsonEvent("bedsideLampInfo", com.quavorio.discover.util.Tools.toJsonObject(bedsideLampInfo))
}
