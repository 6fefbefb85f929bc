package com.quavorio.webview.models.homebt

/**
 * Clears the local play state and refreshes the connection.
 */
internal suspend fun HomeBTV5HybridViewModel.homeBTV5OnDevFeatRefresh() {
    // Play state is cleared before the connection is refreshed.
    clearPlayState()
    refreshConnection()
}
