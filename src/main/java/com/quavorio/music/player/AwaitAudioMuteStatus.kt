/*
 * Suspends until the deferred completes and returns its V5AudioMuteStatus, rethrowing if it
 * failed.
 */
package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitAudioMuteStatus(
    completer: CompletableDeferred<V5AudioMuteStatus>,
): V5AudioMuteStatus = completer.await()
