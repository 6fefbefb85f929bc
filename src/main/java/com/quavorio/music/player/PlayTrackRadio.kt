/*
 * Starts radio for a track via the shared helper, tagged as the full player.
 */
package com.quavorio.music.player

import com.quavorio.music.more.MoreHelper

internal suspend fun playTrackRadio(
    trackSource: String, isAlexaOrPandora: Boolean
) {
    MoreHelper.playTrackRadio(
        "FullPlayerFragment",
        trackSource, isAlexaOrPandora
    )
}
