package com.quavorio.music.mini

import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home screen's mini player of a Wi-Fi speaker (a stand-in): dragging its volume sends the
 * speaker's volume level.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one view model's send: not the app's start
class MiniPlayerVolumeTest {

    @Test
    fun volumeDragReachesTheSpeaker() {
        StandInWsSpeaker().use { speaker ->
            val device = speaker.connect("uuid-mini")
            val item = RadioMiniPlayerItem(device, 10, false, false, null, null, null, false)
            MiniPlayersViewModel().setVolume2(item, 40)
            assertNotNull(speaker.next("setVolumeLevel"))
        }
    }
}
