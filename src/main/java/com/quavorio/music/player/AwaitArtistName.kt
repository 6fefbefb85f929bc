/*
 * Suspends until the deferred completes, then returns its V5ArtistName or rethrows its failure.
 */
package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitArtistName(
    completer: CompletableDeferred<V5ArtistName>,
): V5ArtistName = completer.await()
