package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import kotlinx.coroutines.Deferred

/**
 * Suspends until the deferred completes, and rethrows its exception if it failed.
 */
suspend fun awaitSongName(completer: Deferred<V5SongName>): V5SongName {
    val result = completer.await()
    return result
}
