package com.quavorio.streaming.spotify

import android.content.Intent

/**
 * The host activity of the Spotify tap sign-in (see [SpotifyTapManager]).
 */
interface TapContext {
    /** A host that does not route results here (the debug page has its own handler) answers not handled. */
    fun handleSpotifyResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}
