package com.quavorio.music.player

import android.os.Looper
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The full player's play button on a Luxury V5 speaker (the base's play(), which the player
 * page calls) toggles the shown play state; no mood sound is loaded, so the speaker's command runs.
 */
@RunWith(RobolectricTestRunner::class)
class LuxuryV5PlayerPlayPauseTest {
    @Test
    fun playButtonTogglesBetweenPlayAndPause() {
        val model = LuxuryV5PlayerViewModel(LuxuryV5DeviceInfo(null, null))
        assertEquals(false, model.isPlaying.value)
        model.play()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, model.isPlaying.value)
        model.play()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, model.isPlaying.value)
    }
}
