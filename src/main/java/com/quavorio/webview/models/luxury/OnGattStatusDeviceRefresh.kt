package com.quavorio.webview.models.luxury

suspend fun LuxuryV5HybridViewModel.onGattStatusDeviceRefresh(deviceListener: LuxuryV5HybridViewModel.MajorDeviceListener) {
    deviceListener.refreshDevice()
    
    // Requested only after refreshDevice() returns for this listener.
    requestC9View()
}
