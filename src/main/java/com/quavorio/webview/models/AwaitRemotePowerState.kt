/*
 * Suspends until the V5PowerStatus deferred completes and returns its value, with the same body as
 * awaitPowerStatus.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitRemotePowerState(completer: CompletableDeferred<V5PowerStatus>): V5PowerStatus {
    return completer.await()
}
