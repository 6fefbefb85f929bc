/*
 * Suspends the caller until the deferred is completed with a sunset mode, then returns it.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import kotlinx.coroutines.CompletableDeferred

private suspend fun awaitSunsetMode(completer: CompletableDeferred<V5LightingSunsetMode>): V5LightingSunsetMode {
    return completer.await()
}
