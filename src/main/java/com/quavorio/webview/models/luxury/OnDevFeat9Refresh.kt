package com.quavorio.webview.models.luxury

/**
 * Only re-requests the C9 view; no device state is read here.
 */
suspend fun LuxuryV5HybridViewModel.onDevFeat9Refresh() {
    requestC9View()
}
