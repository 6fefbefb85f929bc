package com.quavorio.connect

import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the deferred completes, then returns its value or rethrows its failure.
 */
suspend inline fun <reified T> CompletableDeferred<T>.awaitCompleter(): T = await()
