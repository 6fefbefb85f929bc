/*
 * Resets the mood-sound playing flag, name and image plus the album cover URL, then calls
 * requestPlayerInfo and logs.
 */
package com.quavorio.music.player

import com.quavorio.log.DebugLog

/**
 * 清除情绪音效相关数据
 */
suspend fun CamV5PlayerViewModel.clearMoodSoundData() {
    moodSoundPlaying.setValue(false)
    moodSoundName.setValue(null)
    moodSoundImage.setValue(null)
    albumCoverUrl.setValue(null)
    requestPlayerInfo()
    DebugLog.debug("CamV5PlayerViewModel", "clearMoodSoundData() >>> Mood sound data cleared")
}
