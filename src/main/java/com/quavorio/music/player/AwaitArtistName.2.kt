package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import kotlinx.coroutines.Deferred

/**
 * Suspends until the deferred completes, and rethrows its exception if it failed.
 */
suspend fun awaitArtistName(completer: Deferred<V5ArtistName>): V5ArtistName {
    val result = completer.await()
    return result
}
