package com.quavorio.webview.models.luxury

/**
 * Resets the page state; no device is involved in this refresh.
 */
suspend fun LuxuryV5HybridViewModel.onGattStatusRefresh() {
    callResetPageState()
}
