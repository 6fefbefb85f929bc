package com.quavorio.webview.models.luxury

internal class BrEdrRefreshHandler(
    private val listener: LuxuryV5HybridViewModel.MajorDeviceListener,
    private val model: LuxuryV5HybridViewModel,
) {
    suspend fun run() {
        // The device info is sent before the secondary devices info.
        listener.updateModelFromDevice()
        model.refreshSecondaryDevicesInfo()
    }
}
