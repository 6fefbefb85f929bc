package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

// Suspending block that waits until the completer receives the mute status.
fun awaitAudioMuteStatus(completer: CompletableDeferred<V5AudioMuteStatus>): suspend CoroutineScope.() -> V5AudioMuteStatus = {
    completer.await()
}
