package com.quavorio.streaming.spotify

/**
 * The Spotify tap consent dialog as its binding sees it (`SpotifyBinding3`): the connect button
 * confirms it and the icon cancels it. The tree gives no body for the dialog.
 */
interface TapConsentDialog {
    fun confirm()
    fun cancel()
}
