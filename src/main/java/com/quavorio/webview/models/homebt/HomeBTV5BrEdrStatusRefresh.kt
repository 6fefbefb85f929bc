package com.quavorio.webview.models.homebt

/**
 * Clears the local play state and refreshes the connection after a BR/EDR status change.
 */
internal suspend fun HomeBTV5HybridViewModel.homeBTV5OnBrEdrStatusRefresh() {
    // Play state is cleared before the connection is refreshed.
    clearPlayState()
    refreshConnection()
}
