package com.quavorio.webview.models.luxury

internal class BrEdrResetPageHandler(
    private val model: LuxuryV5HybridViewModel,
) {
    /**
     * Delegates to the model's disconnect handling and does no work of its own.
     */
    suspend fun run() { model.handleDeviceDisconnection() }
}
