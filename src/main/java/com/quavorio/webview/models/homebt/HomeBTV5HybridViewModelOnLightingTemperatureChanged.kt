/*
 * Pushes a lighting update to the web page as a "bedsideLampInfo" JSON event when the device
 * reports a temperature change. The payload is built from the device id and the brightness,
 * temperature and color mode already held in playInfoHolder.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.webview.BedsideLampInfo

internal fun HomeBTV5HybridViewModel.onLightingTemperatureChanged(temperature: V5LightingTemperature) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onLightingTemperatureChanged() >>> status: ${temperature.status}, level: ${temperature.level}")

    // The incoming event's status and level appear only in the log, so the caller must have
    // updated playInfoHolder.lightingState before this runs.
    val bedsideLampInfo = BedsideLampInfo(
        playInfoHolder.device.id,
        playInfoHolder.lightingState.brightness,
        playInfoHolder.lightingState.temperature,
        playInfoHolder.lightingState.colorMode,
    )
    DebugLog.debug("HomeBTV5HybridViewModel", "Notifying lightingTemperatureInfo: $bedsideLampInfo")
    webBridge?.onJsonEvent("bedsideLampInfo", Tools.toJsonObject(bedsideLampInfo))
}
