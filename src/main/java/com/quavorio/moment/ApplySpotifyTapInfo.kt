/*
 * Publishes whether the Spotify tap info holds a valid token.
 */
package com.quavorio.moment

import com.quavorio.command.one.bean.SpotifyTapInfo

internal fun MomentViewModel.applySpotifyTapInfo(spotifyTapInfo: SpotifyTapInfo) {
    _spotifyTapConnected.value = spotifyTapInfo.hasValidToken()
}
