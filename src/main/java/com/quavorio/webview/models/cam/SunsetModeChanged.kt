/*
 * Copies a sunset-mode update into bassBoostState, then calls notifySunsetModeInfoFromState.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode

private const val TAG = "CamV5HybridViewModel"

internal suspend fun CamV5HybridViewModel.onSunsetModeChangedTask(sunsetMode: V5LightingSunsetMode) {
    DebugLog.debug(TAG, "onSunsetModeChanged() >>> status: ${sunsetMode.status}")
    // Any status other than ON leaves isOn false.
    bassBoostState.sunsetModeInfoState.isOn = sunsetMode.status == V5LightingSunsetMode.Status.ON
    bassBoostState.sunsetModeInfoState.countdownSeconds = sunsetMode.countdownSeconds
    notifySunsetModeInfoFromState()
}
