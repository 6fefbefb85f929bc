package com.quavorio.webview.models.cam

/**
 * On a GATT status change, refreshes the whole device state.
 */
private fun OnGattStatusChangedRefresh(model: CamV5HybridViewModel) {
    CamV5HybridViewModel.refreshDeviceState(model)
}
