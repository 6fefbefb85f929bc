/*
 * Suspends until the deferred completes and returns its value; await rethrows on failure or
 * cancellation.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitEqInfoWrap(completer: CompletableDeferred<V5EqInfoWrap>): V5EqInfoWrap {
    return completer.await()
}
