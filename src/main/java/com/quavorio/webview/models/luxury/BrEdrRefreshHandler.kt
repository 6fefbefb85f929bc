package com.quavorio.webview.models.luxury

internal class BrEdrRefreshHandler(
    private val listener: LuxuryV5HybridViewModel.MajorDeviceListener,
    private val model: LuxuryV5HybridViewModel,
) {
    suspend fun run() {
        // The device is refreshed before page state is rebuilt from it.
        listener.refreshDevice()
        model.refreshPageState()
    }
}
