/*
 * Suspends until the deferred completes and returns its V5ActiveAudioSource, rethrowing if it
 * failed.
 */
package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitActiveAudioSource(
    completer: CompletableDeferred<V5ActiveAudioSource>,
): V5ActiveAudioSource = completer.await()
