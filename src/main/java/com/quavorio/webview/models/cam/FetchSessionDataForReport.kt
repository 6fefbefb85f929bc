/*
 * Returns the selected device's session data, or null without a device id.
 */
package com.quavorio.webview.models.cam


internal suspend fun CamV5HybridViewModel.fetchSessionDataForReport(): Any? {
    val deviceId = getSelectedDevice().getDeviceId() ?: return null
    return getSelectedDevice().fetchSessionData(true, deviceId)
}
