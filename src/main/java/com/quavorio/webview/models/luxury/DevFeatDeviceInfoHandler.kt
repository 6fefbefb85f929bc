package com.quavorio.webview.models.luxury

internal class DevFeatDeviceInfoHandler(
    private val model: LuxuryV5HybridViewModel,
    private val listener: LuxuryV5HybridViewModel.MajorDeviceListener,
) {
    suspend fun run() {
        // Device info is rebound to the listener's device before notifying, then the page
        // refreshes.
        model.notifyDeviceInfo2(model.repository.toDeviceInfo(listener.device))
        model.refreshPageState()
    }
}
