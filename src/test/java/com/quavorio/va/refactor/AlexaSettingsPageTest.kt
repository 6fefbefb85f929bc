/*
 * Opens the Alexa settings page through VANavigator.launchCoulsonSetup against a StandInWsSpeaker
 * that answers each command by name. The intent launched from a plain host activity is used to
 * build VAActivity. The test then polls until a shown Switch appears, because the page fills in
 * only after the speaker answers. Views are found by walking the whole window tree.
 */
package com.quavorio.va.refactor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.discover.DeviceStore
import com.quavorio.standin.StandInWsSpeaker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The Alexa settings of a speaker signed in to Alexa (a stand-in Wi-Fi speaker), opened as the
 * settings' voice-assistant row opens them: the page names its rows and tone switches, and the
 * start-tone switch reaches the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AlexaSettingsPageTest {

    @After
    fun tearDown() {
        // Clears the device store after each test so that the stored device does not carry into
        // the next test.
        DeviceStore.clearAll()
    }

    @Test
    fun theSignedInPageNamesItsRowsAndItsToneSwitchReachesTheSpeaker() {
        // Any command other than the two listed gets an empty reply.
        val speaker = StandInWsSpeaker { command ->
            when (command) {
                "getLWAState" -> """{"state":3}"""
                "getVoiceRequestStartTone" -> """{"status":"0"}"""
                else -> ""
            }
        }
        speaker.use {
            val device = speaker.connectStored("uuid-alexa-settings")
            val settings = Robolectric.buildActivity(Activity::class.java).setup().get()
            VANavigator.launchCoulsonSetup(settings, device, EnumCoulsonEntry.POST_OOBE_DEVICE_SETTING)
            // The intent that launchCoulsonSetup started from the host activity becomes
            // VAActivity's intent.
            val page = Robolectric.buildActivity(VAActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            val end = System.currentTimeMillis() + 10_000
            // Waits up to ten seconds, running main-looper work and pausing so that background
            // replies can land.
            while (views(page.window.decorView).none { it is Switch && it.isShown }) {
                assertTrue("waited for the signed-in page", System.currentTimeMillis() < end)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
            }
            val texts = views(page.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
            assertTrue(texts.toString(), texts.containsAll(listOf("alexa app", "Alexa devices and privacy", "Alexa help",
                "Start of request tone", "End of request tone", "Sign out", "Music with Alexa")))

            views(page.window.decorView).filterIsInstance<Switch>().first { it.text == "Start of request tone" }.performClick()
            // The start tone was read as 0, so the click sends 1; the !! throws if no such command
            // was sent.
            assertEquals(1, speaker.next("setVoiceRequestStartTone")!!["params"].asJsonObject["status"].asInt)
        }
    }

    /**
     * Lists the parent first, then each child's subtree in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
