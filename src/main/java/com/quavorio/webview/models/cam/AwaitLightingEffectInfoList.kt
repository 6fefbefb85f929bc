package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import kotlinx.coroutines.CompletableDeferred

// Await for completer to complete in a coroutine
suspend fun awaitLightingEffectInfoList(completer: CompletableDeferred<V5LightingEffectInfoList>): V5LightingEffectInfoList {
    // Suspends until completed, possibly forever; throws if the deferred is cancelled or completed
    // exceptionally.
    return completer.await()
}
