package com.quavorio.webview.models.luxury

/**
 * Only re-sends the secondary devices info; no device state is read here.
 */
suspend fun LuxuryV5HybridViewModel.onDevFeat9Refresh() {
    refreshSecondaryDevicesInfo()
}
