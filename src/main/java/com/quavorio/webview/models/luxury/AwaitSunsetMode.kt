/*
 * Suspends until the given deferred is completed, then returns its sunset-mode value.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitSunsetMode(completer: CompletableDeferred<V5LightingSunsetMode>): V5LightingSunsetMode = completer.await()
