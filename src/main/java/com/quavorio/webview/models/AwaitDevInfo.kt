/*
 * Suspends until the deferred completes, then returns its Bravonix mode or rethrows its failure.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixMode

import kotlinx.coroutines.CompletableDeferred

suspend fun awaitDevInfo(completer: CompletableDeferred<V5BravonixMode>): V5BravonixMode = completer.await()
