package com.quavorio.calibration

import android.os.Looper
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sound-calibration page: its start reaches the speaker (a stand-in Wi-Fi speaker), and the
 * state that the speaker answers is shown with its environment issues (a blocked mic is not one),
 * the newest first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class CalibrationPageTest {

    @Test
    fun startReachesTheSpeakerAndItsStateShowsTheIssues() {
        val speaker = StandInWsSpeaker { command ->
            if (command == "getCalibrationState") """{"calibration":{"state":"calibrating","feedback":"1,3,2"}}""" else ""
        }
        speaker.use {
            val model = CalibrationViewModel(speaker.connect("uuid-calibration"), 3, null)
            model.startCalibration()
            assertNotNull(speaker.next("setCalibration"))

            model.refreshCalibrationState()
            val deadline = System.currentTimeMillis() + 10_000
            while (model.getErrorCodesData().value == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            model.stopLoopCalibration()
            assertEquals("calibrating", model.getCalibrationData().value?.state)
            assertEquals(listOf(2, 1), model.getErrorCodesData().value)
        }
    }
}
