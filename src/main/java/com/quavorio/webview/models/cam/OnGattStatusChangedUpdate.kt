package com.quavorio.webview.models.cam

private fun OnGattStatusChangedUpdate(listener: CamV5HybridViewModel.MajorDeviceListener, model: CamV5HybridViewModel) {
    // Update secondary devices info
    with(listener) {
        // refreshSecondary runs before the send, so the send follows the refresh.
        refreshSecondary()
        model.sendSecondaryDevicesInfo()
    }
}
