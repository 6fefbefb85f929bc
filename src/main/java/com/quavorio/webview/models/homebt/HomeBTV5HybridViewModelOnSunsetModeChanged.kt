/*
 * Copies the device's sunset mode status and countdown into playInfoHolder, then reloads device
 * settings.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode

internal suspend fun HomeBTV5HybridViewModel.onSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onSunsetModeChanged() >>> status: ${sunsetMode.status}")
    // Only Status.ON enables the mode, and every other status disables it.
    playInfoHolder.sunsetMode.isEnabled = sunsetMode.status == V5LightingSunsetMode.Status.ON
    playInfoHolder.sunsetMode.countdownSeconds = sunsetMode.countdownSeconds

    loadDeviceSettings()
}
