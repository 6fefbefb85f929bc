/*
 * Suspends until the deferred completes, and rethrows its failure if it completes exceptionally.
 */
package com.quavorio.webview.models

import kotlinx.coroutines.CompletableDeferred

internal suspend fun setSoundbarAwait(completer: CompletableDeferred<Unit>): Unit = completer.await()
