package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import kotlinx.coroutines.Deferred

/**
 * Suspends until the deferred completes, and rethrows its exception if it failed.
 */
suspend fun awaitAudioOperation(completer: Deferred<V5AudioOperation>): V5AudioOperation {
    val result = completer.await()
    return result
}
