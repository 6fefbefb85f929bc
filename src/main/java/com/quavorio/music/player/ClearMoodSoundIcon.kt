/*
 * Sets the fragment's mood sound icon to null, clearing any icon shown.
 */
package com.quavorio.music.player

class ClearMoodSoundIcon(
    private val fragment: FullPlayerFragment
) {
    fun run() {
        fragment.moodSoundIcon.value = null
    }
}
