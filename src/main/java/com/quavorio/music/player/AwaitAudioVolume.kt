/*
 * Suspends until the deferred completes, then returns its V5AudioVolume or rethrows its failure.
 */
package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitAudioVolume(
    completer: CompletableDeferred<V5AudioVolume>,
): V5AudioVolume = completer.await()
