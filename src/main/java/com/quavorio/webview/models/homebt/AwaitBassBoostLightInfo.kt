/*
 * Suspends until the given deferred completes and returns the bass boost light value it holds.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitBassBoostLightInfo(completer: CompletableDeferred<V5BassBoostLight>): V5BassBoostLight {
    return completer.await()
}
