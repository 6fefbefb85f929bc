package com.quavorio.webview.models.cam

import com.quavorio.webview.models.selectedDevice

internal suspend fun CamV5HybridViewModel.fetchSessionDataForReport(): Any? {
    // Without a selected device id there is nothing to fetch, so this returns null.
    val deviceId = selectedDevice.getDeviceId() ?: return null
    return selectedDevice.fetchSessionData(true, deviceId)
}
