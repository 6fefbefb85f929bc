package com.quavorio.music.player

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The full player of a Wi-Fi speaker (a stand-in): the play button pauses while the page shows
 * playing (a connected speaker, as the page opens), plays once the session reports the stop, and
 * the next button (FullPlayerFragment.onNextClick calls skipPrevious, whose body is the next track)
 * sends next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class OnePlayerButtonsTest {

    private fun StandInWsSpeaker.nextControl(): String? =
        next("playStatusControl")?.get("params")?.asJsonObject?.get("control")?.asString

    @Test
    fun playButtonTogglesAndNextButtonReachTheSpeaker() {
        StandInWsSpeaker().use { speaker ->
            val model = OnePlayerViewModel(speaker.connect("uuid-player"))
            model.onCreate(ProcessLifecycleOwner.get())

            model.play()
            assertEquals("pause", speaker.nextControl())
            val deadline = System.currentTimeMillis() + 10_000
            while (model.playingLive.value != false && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            model.play()
            assertEquals("play", speaker.nextControl())

            model.skipPrevious()
            assertEquals("next", speaker.nextControl())
        }
    }
}
