package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import kotlinx.coroutines.CompletableDeferred

// Await for completer to complete in a coroutine
suspend fun awaitBedsideLampTemperature(completer: CompletableDeferred<V5LightingTemperature>): V5LightingTemperature {
    // Suspends until completed, possibly forever; throws if the deferred is cancelled or completed
    // exceptionally.
    return completer.await()
}
