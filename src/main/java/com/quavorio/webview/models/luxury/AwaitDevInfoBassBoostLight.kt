/*
 * Suspends until the given deferred is completed with a bass boost light payload, then returns
 * that payload.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitDevInfoBassBoostLight(completer: CompletableDeferred<V5BassBoostLight>): V5BassBoostLight = completer.await()
