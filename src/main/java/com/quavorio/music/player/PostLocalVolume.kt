package com.quavorio.music.player

import kotlinx.coroutines.delay

internal class PostLocalVolume(private val model: HomeBTV5PlayerViewModel) {
    suspend operator fun invoke() {
        // Volume stays suppressed for seekDelayMillis before being released.
        delay(model.seekDelayMillis)
        model.volumeSuppressedTo = false
    }
}
