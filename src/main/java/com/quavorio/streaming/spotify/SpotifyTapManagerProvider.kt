/*
 * Hands callers a SpotifyTapManager through getTapManager.
 */
package com.quavorio.streaming.spotify

interface SpotifyTapManagerProvider {
    fun getTapManager(): SpotifyTapManager
}
