/*
 * Suspends until the given deferred completes and returns its bass boost value.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitBassBoostInfo(completer: CompletableDeferred<V5BassBoost>): V5BassBoost {
    return completer.await()
}
