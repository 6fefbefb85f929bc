/*
 * Copies a device-reported sunset-mode status and countdown into the sunset state, then notifies
 * the page from that state.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode

internal suspend fun LuxuryV5HybridViewModel.onSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onSunsetModeChanged() >>> status: ${sunsetMode.status}")
    // Any status other than ON counts as off.
    luxuryState.sunsetModeInfoState.isOn = sunsetMode.status == V5LightingSunsetMode.Status.ON
    luxuryState.sunsetModeInfoState.countdownSeconds = sunsetMode.countdownSeconds
    notifySunsetModeInfoFromState()
}
