package com.quavorio.calibration

import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The calibration demo page: its demo sound and the cancel of it reach the speaker (a stand-in
 * Wi-Fi speaker); before the device forwarded them, both ran the interface's empty default.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class CalibrationDemoSoundTest {

    @Test
    fun demoSoundAndItsCancelReachTheSpeaker() {
        StandInWsSpeaker().use { speaker ->
            val model = CalibrationViewModel(speaker.connect("uuid-demo-sound"), 3, null)

            model.playDemoSound()
            assertNotNull(speaker.next("playDemoSound"))

            model.cancelDemoSound()
            assertNotNull(speaker.next("cancelDemoSound"))
        }
    }
}
