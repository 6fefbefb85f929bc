/*
 * Shows a loaded mood sound icon on the fragment and logs its asset path, and a null bitmap clears
 * the icon.
 */
package com.quavorio.music.player

import android.graphics.Bitmap
import com.quavorio.log.DebugLog2

class ShowMoodSoundIcon(
    private val fragment: FullPlayerFragment,
    private val bitmap: Bitmap?,
    private val assetPath: String
) {
    fun run() {
        fragment.moodSoundIcon.value = bitmap
        DebugLog2.debug("FullPlayerFragment") { "loadMoodSoundIcon() >>> Successfully loaded mood sound icon: $assetPath" }
    }
}
