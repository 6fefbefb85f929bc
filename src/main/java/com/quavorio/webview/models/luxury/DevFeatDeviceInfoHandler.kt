package com.quavorio.webview.models.luxury

internal class DevFeatDeviceInfoHandler(
    private val model: LuxuryV5HybridViewModel,
    private val listener: LuxuryV5HybridViewModel.MajorDeviceListener,
) {
    suspend fun run() {
        // Device info is rebuilt from the listener's device, then the secondary devices info
        // follows.
        model.notifyDeviceInfo2(model.repository.toDeviceInfo(listener.device))
        model.refreshSecondaryDevicesInfo()
    }
}
