package com.quavorio.multichannel

import android.os.Looper
import com.galsaza.model.DeviceProperty
import com.quavorio.product.info.ViewNavigator
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The sound-tuning page of a speaker group: starting the tuning asks the group's speaker (a
 * stand-in Wi-Fi speaker) to calibrate from itself as the anchor (its Wi-Fi MAC without colons,
 * step 0); a group with no member list waits six seconds a speaker and then shows success.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class SoundTuningStartTest {

    @Test
    fun tuningAsksTheSpeakerToCalibrateFromItself() {
        StandInWsSpeaker().use { speakers ->
            val leader = speakers.connect("uuid-tuning-leader")
            leader.wiFiDevice!!.deviceItem.devStatus = DeviceProperty().apply { mac = "00:11:22:33:44:D9" }
            val model = SoundTuningViewModel(leader)

            model.startSoundTuning()

            val params = speakers.next("groupCalibration")!!["params"].asJsonObject
            assertEquals("0011223344D9", params["anchor"].asString.uppercase())
            assertEquals(0, params["step"].asInt)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertNull(model.navigator.value)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(ViewNavigator.SOUND_TUNING_Success, model.navigator.value)
        }
    }
}
