package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import kotlinx.coroutines.Deferred

/**
 * Suspends until the deferred completes, and rethrows its exception if it failed.
 */
suspend fun awaitAudioMuteStatus(completer: Deferred<V5AudioMuteStatus>): V5AudioMuteStatus {
    val result = completer.await()
    return result
}
