/*
 * Suspends until the deferred completes, for example from BedsideLampInfoListener, and returns the
 * temperature payload.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitLightingTemperature(completer: CompletableDeferred<V5LightingTemperature>): V5LightingTemperature {
    return completer.await()
}
