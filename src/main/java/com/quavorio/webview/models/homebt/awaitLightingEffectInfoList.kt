/*
 * Suspends until the deferred completes, for example from LightControlInfoListener, and returns
 * the effect list.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitLightingEffectInfoList(completer: CompletableDeferred<V5LightingEffectInfoList>): V5LightingEffectInfoList {
    return completer.await()
}
