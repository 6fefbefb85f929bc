package com.quavorio.webview.models.luxury

suspend fun LuxuryV5HybridViewModel.onGattStatusDeviceRefresh(deviceListener: LuxuryV5HybridViewModel.MajorDeviceListener) {
    deviceListener.updateModelFromDevice()
    
    // Sent only after updateModelFromDevice() returns for this listener.
    refreshSecondaryDevicesInfo()
}
