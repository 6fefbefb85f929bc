package com.quavorio.webview.models.cam

/**
 * 触发 T7 前进。
 */
internal suspend fun launchForwardT7(model: CamV5HybridViewModel) {
    // Suspends until model.forwardT7 returns, so callers must be inside a coroutine.
    model.forwardT7()
}
