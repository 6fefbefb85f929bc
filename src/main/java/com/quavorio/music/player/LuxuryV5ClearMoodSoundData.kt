/*
 * Resets mood sound playback, name, image and cover state, then requests fresh player info and
 * logs the reset.
 */
package com.quavorio.music.player

import com.quavorio.log.DebugLog

internal suspend fun LuxuryV5PlayerViewModel.clearMoodSoundData() {
    isMoodSoundPlaying.setValue(false)
    moodSoundName.setValue(null)
    imagePath.setValue(null)
    albumCoverUrl.setValue(null)
    requestPlayerInfo()
    DebugLog.debug("LuxuryV5PlayerViewModel", "clearMoodSoundData() >>> Mood sound data cleared")
}
