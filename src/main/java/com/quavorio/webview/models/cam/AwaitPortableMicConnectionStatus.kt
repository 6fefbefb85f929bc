package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import kotlinx.coroutines.CompletableDeferred

// Await for completer to complete in a coroutine
suspend fun awaitPortableMicConnectionStatus(completer: CompletableDeferred<V5PortableMicConnectionStatus>): V5PortableMicConnectionStatus {
    // Suspends until completed, possibly forever; throws if the deferred is cancelled or completed
    // exceptionally.
    return completer.await()
}
