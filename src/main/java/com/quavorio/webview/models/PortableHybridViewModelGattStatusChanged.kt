package com.quavorio.webview.models

/**
 * Called when the GATT connection status changes.
 */
internal fun PortableHybridViewModel.onGattStatusChangedEffects() {
    // Handling runs before the notification; keep this order when adding steps.
    handleGattStatusChanged()
    notifyGattStatusChanged()
}
