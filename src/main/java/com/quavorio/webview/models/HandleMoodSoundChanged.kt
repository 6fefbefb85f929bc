package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.music.player.PortableV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundPlayer

/**
 * Handles V5 device mood-sound-changed notification from dev info.
 * Stops playback when mood sound is no longer ON, then syncs playing state and mode and notifies UI.
 */
internal suspend fun PortableV5HybridViewModel.handleMoodSoundChanged(moodSound: V5MoodSound) {
    DebugLog.debug("PortableV5HybridViewModel", "onMoodSoundChanged() >>> status: ${moodSound.status}, mode: ${moodSound.mode}")
    // Any status other than ON clears the play info and stops playback.
    if (moodSound.status != V5MoodSound.Status.ON) {
        DebugLog.debug("PortableV5HybridViewModel", "onMoodSoundChanged() >>> stopping mood sound playback")
        resumeClearMoodSoundPlayInfo()
        PortableV5PlayerViewModel.stopMoodSound()
    }
    // Reads isPlaying after any stop above, so the controller records the post-stop state before
    // the UI refresh.
    getMicEffectController().setMoodSoundPlaying(MoodSoundPlayer.isPlaying())

    getMicEffectController().setMoodSoundMode(moodSound.mode)
    refreshState()
}
