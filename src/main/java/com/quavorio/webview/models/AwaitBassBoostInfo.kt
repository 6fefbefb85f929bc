/*
 * Suspends until the given deferred holds a V5BassBoost, then returns that value.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitBassBoostInfo(completer: CompletableDeferred<V5BassBoost>): V5BassBoost {
    return completer.await()
}
