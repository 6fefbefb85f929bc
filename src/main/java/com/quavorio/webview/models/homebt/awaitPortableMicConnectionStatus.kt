/*
 * Suspends until the deferred completes and returns its status; await rethrows if the deferred
 * failed or was cancelled.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitPortableMicConnectionStatus(completer: CompletableDeferred<V5PortableMicConnectionStatus>): V5PortableMicConnectionStatus {
    return completer.await()
}
