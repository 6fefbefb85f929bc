/*
 * Suspends the caller until another party completes the given deferred with a group selection,
 * then returns that selection.
 */
package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupSelection
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitDevInfoGroupSelection(completer: CompletableDeferred<V5BravonixAssistantGroupSelection>): V5BravonixAssistantGroupSelection {
    return completer.await()
}
