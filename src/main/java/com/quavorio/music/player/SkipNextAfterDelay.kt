/*
 * Suspends for 500 ms, then calls skipNext when the player view model is not null.
 */
package com.quavorio.music.player

class SkipNextAfterDelay(
    private val fragment: FullPlayerFragment
) {
    suspend fun run() {
        kotlinx.coroutines.delay(500)
        fragment.playerViewModel?.skipNext()
    }
}
