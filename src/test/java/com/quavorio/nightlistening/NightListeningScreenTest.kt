package com.quavorio.nightlistening

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.galsaza.model.DeviceItem
import com.quavorio.discover.DeviceStore
import hosts.speakers.one.OneSpeakers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The personal-listening screen of a One soundbar (the stand-in `soundbar`): the user's switch
 * sets the speaker's personal-listening mode, and the screen opened again reads it back on.
 */
@RunWith(RobolectricTestRunner::class)
class NightListeningScreenTest {

    /**
     * Stopping speakers and clearing the store leaves no device for the next test.
     */
    @After
    fun tearDown() {
        OneSpeakers.stop()
        DeviceStore.clearAll()
    }

    @Test
    fun theUsersSwitchSetsTheModeThatTheScreenReadsBack() {
        OneSpeakers.start("soundbar")
        val speaker = OneSpeakers.speaker("soundbar")!!
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply { uuid = speaker.uuid; IP = speaker.address; Name = speaker.deviceName }))
        val device = DeviceStore.findCombinedOrNull(speaker.uuid)!!
        // Requesting device info starts the session; the wait below needs it before opening the
        // screen.
        device.getWsSession()!!.getDeviceInfo()
        waitFor("the speaker's session") { device.isWiFiConnected() }

        val first = open(speaker.uuid)
        val switch = modeSwitch(first)
        assertFalse(switch.isChecked)
        // isPressed stays true across performClick, as during a real tap.
        switch.isPressed = true
        switch.performClick()
        switch.isPressed = false
        // Lets posted main-thread work run before the screen is reopened.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val again = open(speaker.uuid)
        // The new screen's read from the speaker is asynchronous, so the check polls.
        waitFor("the mode read back from the speaker") { modeSwitch(again).isChecked }
    }

    private fun open(uuid: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NightListeningActivity::class.java).putExtra("UUID", uuid)
        return Robolectric.buildActivity(NightListeningActivity::class.java, intent).setup().get()
    }

    /**
     * single() fails unless exactly one Switch exists.
     */
    private fun modeSwitch(screen: Activity): Switch = views(screen.window.decorView).filterIsInstance<Switch>().single()

    /**
     * Each round idles the main looper 100 ms and sleeps 50 ms so other threads progress, failing
     * after 15 s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /**
     * Depth-first, each view before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
