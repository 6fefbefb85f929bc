/*
 * Handles a lighting speed update by sending a lightingSpeedInfo JSON event to the WebView and
 * copying the same level into the combined light control state, which is then notified.
 */
package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.webview.LightingSpeedInfo

internal fun CamV5HybridViewModel.applyLightingSpeed(speed: V5LightingSpeed) {
    DebugLog.debug("CamV5HybridViewModel", "onLightingSpeedChanged() >>> status: ${speed.status}, level: ${speed.level}")
    
    // Notify WebView of lightingSpeedInfo event
    val statusStr = if (speed.status == V5LightingSpeed.Status.ON) "on" else "off"
    // Any status other than ON gives "off" with a null level; ON with level 3 gives ("on", 3).
    val level = if (speed.status == V5LightingSpeed.Status.ON) speed.level else null
    
    val lightingSpeedInfo = LightingSpeedInfo(
        status = statusStr,
        level = level
    )
    
    DebugLog.debug("CamV5HybridViewModel", "Notifying lightingSpeedInfo: $lightingSpeedInfo")
    // With a null webBridge the event is skipped, but the state below is still updated.
    webBridge?.onJsonEvent("lightingSpeedInfo", Tools.toJsonObject(lightingSpeedInfo))
    
    // Keep the combined light control state in sync
    bassBoostState.lightControlInfoState.speedLevel = level
    notifyLightControlInfoFromState()
}
