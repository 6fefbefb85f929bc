package com.quavorio.webview.models.luxury

/**
 * On a GATT disconnect, stops the mood sound and clears its state.
 */
suspend fun LuxuryV5HybridViewModel.onGattStatusRefresh() {
    handleDeviceDisconnection()
}
