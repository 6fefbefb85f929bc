package com.quavorio.music.player

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import app.databinding.FullPlayerBinding
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The full player's buttons of a Wi-Fi speaker (a stand-in), tapped on the page's own views: the
 * previous button sends the previous track, the play button toggles play.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's buttons: not the app's start
class FullPlayerPreviousTest {

    @Test
    fun previousAndPlayButtonsReachTheSpeaker() {
        StandInWsSpeaker().use { speaker ->
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val model = OnePlayerViewModel(speaker.connect("uuid-full-player"))
            model.onCreate(ProcessLifecycleOwner.get())
            val fragment = FullPlayerFragment().apply { playerViewModel = model }
            val binding = FullPlayerBinding.inflate(LayoutInflater.from(activity), null, false)
            binding.setFragment(fragment)
            binding.executePendingBindings()

            binding.previousButton.performClick()
            assertEquals("prev", speaker.next("playStatusControl")?.getAsJsonObject("params")?.get("control")?.asString)
            binding.playButton.performClick()
            assertEquals("pause", speaker.next("playStatusControl")?.getAsJsonObject("params")?.get("control")?.asString)
        }
    }
}
