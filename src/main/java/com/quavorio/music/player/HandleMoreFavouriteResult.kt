/*
 * Toggles a track's favourite state, removing it when already a favourite and adding it otherwise,
 * and returns the Boolean that the chosen helper call yields.
 */
package com.quavorio.music.player

import com.quavorio.music.more.MoreHelper

internal suspend fun handleMoreFavouriteResult(
    isFavourite: Boolean,
    trackSource: String,
    isAlexaOrPandora: Boolean
): Boolean {
    return if (isFavourite) {
        MoreHelper.removeFromFavourite(
            "FullPlayerFragment",
            trackSource,
            isAlexaOrPandora
        )
    } else {
        MoreHelper.addToFavourite(
            "FullPlayerFragment",
            trackSource,
            isAlexaOrPandora
        )
    }
}
