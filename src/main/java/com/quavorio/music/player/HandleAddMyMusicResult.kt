/*
 * Toggles a track's My Music membership, removing it when already added and adding it otherwise,
 * and returns the Boolean that the chosen helper call yields.
 */
package com.quavorio.music.player

import com.quavorio.music.more.MoreHelper

internal suspend fun handleAddMyMusicResult(
    isAddedMyMusic: Boolean,
    trackSource: String,
    isAlexaOrPandora: Boolean
): Boolean {
    return if (isAddedMyMusic) {
        MoreHelper.removeFromMyMusic(
            "FullPlayerFragment",
            trackSource,
            isAlexaOrPandora
        )
    } else {
        MoreHelper.addToMyMusic(
            "FullPlayerFragment",
            trackSource,
            isAlexaOrPandora
        )
    }
}
