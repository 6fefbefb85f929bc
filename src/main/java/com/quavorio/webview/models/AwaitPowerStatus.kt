/*
 * Suspends until the deferred holds a V5PowerStatus and returns it, rethrowing any exception it
 * was completed with.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitPowerStatus(completer: CompletableDeferred<V5PowerStatus>): V5PowerStatus {
    return completer.await()
}
