package com.quavorio.music.player

import kotlinx.coroutines.delay

internal class PostLocalVolume(private val model: HomeBTV5PlayerViewModel) {
    suspend operator fun invoke() {
        // Volume stays suppressed for seekDelay before being released.
        delay(model.seekDelay)
        model.volumeJobSuppressed = false
    }
}
