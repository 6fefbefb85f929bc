package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until completed; an exceptional completion is rethrown to the caller.
 */
internal suspend fun awaitAudioOperation(completer: CompletableDeferred<V5AudioOperation>): V5AudioOperation = completer.await()
