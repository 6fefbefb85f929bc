/*
 * Receives events for a single MiniPlayerState item; every callback gets that item, and the
 * progress callback also gets an Int.
 */
package com.quavorio.music.mini

interface MiniPlayerItemListener {

    fun onItemSelected(playerItem: MiniPlayerState)

    fun onItemMoreClicked(playerItem: MiniPlayerState)

    fun onItemPlayed(playerItem: MiniPlayerState)

    fun onItemProgressChanged(
        playerItem: MiniPlayerState,
        progress: Int
    )

    fun onItemDeleted(playerItem: MiniPlayerState)
}
