package com.quavorio.webview.models.cam

/**
 * On a GATT disconnect, stops the mood sound and clears its state.
 */
internal fun CamV5HybridViewModel.notifyGattDisconnected() {
    handleDeviceDisconnection()
}
