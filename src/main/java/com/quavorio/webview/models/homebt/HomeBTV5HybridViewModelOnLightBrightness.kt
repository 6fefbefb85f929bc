/*
 * Handles a brightness report. It wraps the level in one LightBrightness, stores it in
 * playInfoHolder, notifies it and records the level in lightControlState before refreshing
 * patterns. The status is only logged.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.webview.LightBrightness

internal suspend fun HomeBTV5HybridViewModel.onLightBrightness(lightBrightness: V5LightBrightness) {
    val status = lightBrightness.status
    val level = lightBrightness.level
    DebugLog.debug(
        "HomeBTV5HybridViewModel",
        "onLightBrightness() >>> status: $status, level: $level"
    )
    val brightness = LightBrightness(lightBrightness.level)
    playInfoHolder.updateLightBrightness(brightness)
    notifyLightBrightness2(brightness)
    playInfoHolder.lightControlState.brightnessLevel = lightBrightness.level

    refreshPatterns(false)

    // Device status is refreshed only while playInfoHolder reports a connection; patterns are
    // refreshed either way.
    if (playInfoHolder.isConnected()) {
        refreshDeviceStatus()
    }
}
