package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import kotlinx.coroutines.Deferred

/**
 * Suspends until the deferred completes, and rethrows its exception if it failed.
 */
suspend fun awaitActiveAudioSource(completer: Deferred<V5ActiveAudioSource>): V5ActiveAudioSource {
    val await = completer.await()
    return await
}
