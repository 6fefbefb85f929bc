package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends for the deferred's value, rethrowing any exception it completed with.
 */
internal suspend fun awaitAudioVolume(completer: CompletableDeferred<V5AudioVolume>): V5AudioVolume = completer.await()
