/*
 * Suspends until the given deferred is completed with a bass boost payload, then returns that
 * payload.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitDevInfoBassBoost(completer: CompletableDeferred<V5BassBoost>): V5BassBoost = completer.await()
