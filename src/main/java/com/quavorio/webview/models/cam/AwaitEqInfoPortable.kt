package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import kotlinx.coroutines.CompletableDeferred

// Await for completer to complete in a coroutine
suspend fun awaitEqInfoPortable(completer: CompletableDeferred<V5EqInfoPortableWrap>): V5EqInfoPortableWrap {
    // Suspends until completed, possibly forever; throws if the deferred is cancelled or completed
    // exceptionally.
    return completer.await()
}
