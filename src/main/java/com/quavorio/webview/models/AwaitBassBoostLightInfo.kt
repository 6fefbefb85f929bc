/*
 * Suspends until the given deferred is completed and returns its V5BassBoostLight result.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitBassBoostLightInfo(completer: CompletableDeferred<V5BassBoostLight>): V5BassBoostLight {
    return completer.await()
}
