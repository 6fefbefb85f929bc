package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode

private const val TAG = "CamV5HybridViewModel"

internal suspend fun CamV5HybridViewModel.onSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
    DebugLog.debug(TAG, "onSunsetModeChanged() >>> status: ${sunsetMode.getStatus()}")
    getSettings().sunsetModeState().updateEnabled(sunsetMode.getStatus() == V5LightingSunsetMode.Status.ON)
    getSettings().sunsetModeState().updateCountdownSeconds(sunsetMode.getCountdownSeconds())
    // Both fields are stored before notifying, so the notification carries the enabled state and
    // the countdown together.
    notifySunsetModeInfo()
}
