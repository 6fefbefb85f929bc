package app.finds

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.quavorio.music.player.FullPlayerFragment
import com.quavorio.music.player.OnePlayerViewModel
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The full player of a Wi-Fi speaker (a stand-in): the page's own play controls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's controls: not the app's start
class FullPlayerFindsTest {

    /** A paused speaker that the player resumes is told to play, not to go to the previous track. */
    @Test
    fun resumePlaybackPlaysThePausedSpeaker() {
        StandInWsSpeaker().use { speaker ->
            val model = OnePlayerViewModel(speaker.connect("uuid-resume"))
            model.onCreate(ProcessLifecycleOwner.get())
            val fragment = FullPlayerFragment().apply { playerViewModel = model }
            fragment.onPlayPauseClick()
            assertEquals("pause", speaker.next("playStatusControl")?.getAsJsonObject("params")?.get("control")?.asString)
            val deadline = System.currentTimeMillis() + 10_000
            while (model.playingLive.value != false && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            fragment.resumePlayback()
            assertEquals("play", speaker.next("playStatusControl")?.getAsJsonObject("params")?.get("control")?.asString)
        }
    }
}
