package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import kotlinx.coroutines.CompletableDeferred

/**
 * Waits on the deferred; rethrows if it was completed exceptionally.
 */
internal suspend fun awaitArtistName(completer: CompletableDeferred<V5ArtistName>): V5ArtistName = completer.await()
