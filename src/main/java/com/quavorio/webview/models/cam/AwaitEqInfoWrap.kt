package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

// Await for completer to complete in a coroutine
suspend fun awaitEqInfoWrap(completer: CompletableDeferred<V5EqInfoWrap>): V5EqInfoWrap {
    // Suspends until completed, possibly forever; throws if the deferred is cancelled or completed
    // exceptionally.
    return completer.await()
}
