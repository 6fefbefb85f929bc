/*
 * Suspends until the deferred completes and returns its V5AudioOperation, rethrowing if it failed.
 */
package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitAudioOperation(
    completer: CompletableDeferred<V5AudioOperation>,
): V5AudioOperation = completer.await()
