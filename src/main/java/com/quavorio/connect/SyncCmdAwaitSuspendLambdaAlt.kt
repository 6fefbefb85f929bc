package com.quavorio.connect

import kotlinx.coroutines.CompletableDeferred

/**
 * Like awaitCompleter, it suspends for the deferred's value or rethrows its failure.
 */
public suspend inline fun <reified T> CompletableDeferred<T>.awaitSuspend(): T = await()
