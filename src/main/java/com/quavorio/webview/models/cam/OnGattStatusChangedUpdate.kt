package com.quavorio.webview.models.cam

internal fun CamV5HybridViewModel.refreshGattStatus(listener: CamV5HybridViewModel.MajorDeviceListener) {
    // Update secondary devices info
    // The listener's device info is pushed before the send, so the send follows the refresh.
    listener.refreshDeviceInfo()
    sendSecondaryDevicesInfo()
}
