package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import kotlinx.coroutines.Deferred

/**
 * Suspends until the deferred completes, and rethrows its exception if it failed.
 */
suspend fun awaitAudioVolume(completer: Deferred<V5AudioVolume>): V5AudioVolume {
    val result = completer.await()
    return result
}
