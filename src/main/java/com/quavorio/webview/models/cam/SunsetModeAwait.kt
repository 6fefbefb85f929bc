/*
 * Suspends until the given deferred completes, then returns its sunset mode or null.
 */
package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitSunsetMode(completer: CompletableDeferred<V5LightingSunsetMode?>): V5LightingSunsetMode? = completer.await()
