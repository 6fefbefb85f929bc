/*
 * Handles a lighting speed report. It derives a level that is kept only while the status is ON and
 * sends it to the web bridge as a lightingSpeedInfo JSON event. It then stores the same level in
 * lightControlState and refreshes patterns.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.webview.LightingSpeedInfo

internal suspend fun HomeBTV5HybridViewModel.onLightingSpeedChanged(speed: V5LightingSpeed) {
    val status = speed.status
    val level = speed.level
    DebugLog.debug(
        "HomeBTV5HybridViewModel",
        "onLightingSpeedChanged() >>> status: $status, level: $level"
    )
    // Status ON with level 3 gives 3. Any other status gives null, whatever level was sent.
    val speedLevel = speed.level.takeIf { speed.status == V5LightingSpeed.Status.ON }
    val speedInfo = LightingSpeedInfo(
        status = if (speed.status == V5LightingSpeed.Status.ON) "on" else "off",
        level = speedLevel
    )
    DebugLog.debug("HomeBTV5HybridViewModel", "Notifying lightingSpeedInfo: $speedInfo")
    // With webBridge null the event is skipped, yet the stored speed below is still updated.
    webBridge?.onJsonEvent("lightingSpeedInfo", Tools.toJsonObject(speedInfo))

    playInfoHolder.lightControlState.speedLevel = speedLevel

    refreshPatterns(false)
}
