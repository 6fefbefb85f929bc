/*
 * Answers a lighting temperature push by sending the web page a bedsideLampInfo event built from
 * cached state.
 */
package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.webview.BedsideLampInfo

internal fun CamV5HybridViewModel.applyLightingTemperature(temperature: V5LightingTemperature) {
    val rawStatus = temperature.status
    val rawLevel = temperature.level

    DebugLog.debug(
        "CamV5HybridViewModel",
        "onLightingTemperatureChanged() >>> status: $rawStatus, level: $rawLevel"
    )

    // The fields come from bassBoostState, not from the incoming temperature: brightness first,
    // then the custom red, green and blue values, so the page receives the last known lamp
    // settings.
    val bedsideLampInfo = BedsideLampInfo(
        bassBoostState.lightBrightness.brightness,
        bassBoostState.lightControlInfoState.customColorRed,
        bassBoostState.lightControlInfoState.customColorGreen,
        bassBoostState.lightControlInfoState.customColorBlue
    )

    DebugLog.debug("CamV5HybridViewModel", "Notifying lightingTemperatureInfo: $bedsideLampInfo")
    webBridge?.onJsonEvent(
        "bedsideLampInfo",
        Tools.toJsonObject(bedsideLampInfo)
    )
}
