package com.quavorio.webview.models

/**
 * Turns mood sound mode off, then clears the mood sound play info on resume.
 */
internal suspend fun clearMoodSoundOnResume(model: PortableV5HybridViewModel) {
    // Turn off mode
    model.getMicEffectController().isEnabled = false

    // Play info is cleared only after the mode is disabled.
    model.resumeClearMoodSoundPlayInfo()
}
