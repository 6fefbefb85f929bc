package com.quavorio.control.controller

import android.app.Activity
import android.os.Looper
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * The soundbar's remote-control page: a key goes to the speaker (a stand-in Wi-Fi speaker) as its
 * app-controller key, and the pause key's presses within one second are counted: one is
 * play/pause, two skip to the next track.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class RemoteControllerKeysTest {

    private fun StandInWsSpeaker.nextKey(): String? =
        next("sendAppController")?.get("params")?.asJsonObject?.get("key_pressed")?.asString

    @Test
    fun keysReachTheSpeakerAndPausePressesAreCounted() {
        StandInWsSpeaker().use { speaker ->
            val model = RemoteControllerViewModel(speaker.connect("uuid-remote"), WeakReference<Activity>(null))

            model.sendCommand(EnumRemoteControllerCmd.MUTE)
            assertEquals("mute", speaker.nextKey())

            model.sendCommand(EnumRemoteControllerCmd.PAUSE)
            model.sendCommand(EnumRemoteControllerCmd.PAUSE)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("next", speaker.nextKey())

            model.sendCommand(EnumRemoteControllerCmd.PAUSE)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("musicPlayPause", speaker.nextKey())
        }
    }
}
