package com.quavorio.streaming.spotify

/**
 * The Spotify tap consent dialog as its binding sees it (`SpotifyBinding3`): the connect button
 * confirms it and the icon cancels it. Nothing implements it.
 */
interface TapConsentDialog {
    fun confirm()
    fun cancel()
}
