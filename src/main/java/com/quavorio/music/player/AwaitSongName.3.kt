package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the deferred completes; exceptional completion rethrows here.
 */
internal suspend fun awaitSongName(completer: CompletableDeferred<V5SongName>): V5SongName = completer.await()
