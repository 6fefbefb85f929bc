package com.quavorio.calibration

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galsaza.model.DeviceItem
import com.quavorio.discover.DeviceStore
import hosts.speakers.one.OneSpeakers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The room calibration of a One soundbar (the stand-in `soundbar`) opens on its set-up view, which
 * tells the user what goes on while the speaker, told to start on open, tunes itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CalibrationSetUpViewTest {

    @After
    fun tearDown() {
        OneSpeakers.stop()
        DeviceStore.clearAll()
    }

    @Test
    fun theSetUpViewShowsItsWordsWhileTheSpeakerCalibrates() {
        OneSpeakers.start("soundbar")
        val speaker = OneSpeakers.speaker("soundbar")!!
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply { uuid = speaker.uuid; IP = speaker.address; Name = speaker.deviceName }))
        val device = DeviceStore.findCombinedOrNull(speaker.uuid)!!
        device.getWsSession()!!.getDeviceInfo()
        waitFor("the speaker's session") { device.isWiFiConnected() }

        val intent = Intent(RuntimeEnvironment.getApplication(), CalibrationActivity::class.java).putExtra("UUID", speaker.uuid)
        val screen = Robolectric.buildActivity(CalibrationActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val texts = views(screen.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        assertEquals(listOf("Calibrating", "Keep the room quiet while the speaker plays its test tones"), texts.filter { it.isNotEmpty() })
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
