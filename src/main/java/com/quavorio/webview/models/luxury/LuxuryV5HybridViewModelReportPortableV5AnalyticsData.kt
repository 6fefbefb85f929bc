/*
 * Fetches session data for the selected device, returning null when it has no device ID.
 */
package com.quavorio.webview.models.luxury

internal suspend fun LuxuryV5HybridViewModel.reportPortableV5AnalyticsData(): Any? {
    val deviceId = getSelectedDevice().getDeviceId() ?: return null
    return getSelectedDevice().fetchSessionData(true, deviceId)
}
