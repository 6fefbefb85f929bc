package com.quavorio.streaming.spotify

/**
 * The Spotify account dialog as its binding sees it (`SpotifyBinding4`): one button confirms it
 * and the other cancels it. Nothing implements it.
 */
interface SpotifyInstallDialog {
    fun confirm()
    fun cancel()
}
