/*
 * Drives VAViewModel directly against a StandInWsSpeaker. One test reads the language and start
 * tone and then flips the tone; the other gives no sign-in state and expects the failure style.
 * Each test starts a request, then polls the main looper until the LiveData it waits on is set or
 * a deadline passes. A timeout then shows up as a wrong value in the assertions after the loop.
 */
package com.quavorio.va.refactor

import android.os.Looper
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.standin.StandInWsSpeaker
import com.quavorio.va.EnumViewStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The voice-assistant page reads the speaker's (a stand-in Wi-Fi speaker's) assistant language and
 * request start tone, and its notify switch sends the tone turned the other way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class VoiceAssistantToneTest {

    @Test
    fun pageShowsTheSpeakersLanguageAndToneAndTheSwitchTurnsTheTone() {
        val speaker = StandInWsSpeaker { command ->
            when (command) {
                "getVoiceLanguage" -> """{"locale":"en-US"}"""
                "getVoiceRequestStartTone" -> """{"status":"1"}"""
                else -> ""
            }
        }
        speaker.use {
            val model = VAViewModel().apply { device = speaker.connect("uuid-va") }
            model.refreshVoiceState()
            val deadline = System.currentTimeMillis() + 10_000
            // The loop stops as soon as the tone is set; the language is asserted as well, so both
            // replies must have landed by then.
            while (model.alexaToneStatus.value == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("English(United States)", model.languageText.value)
            // Status "1" from the speaker reads as ENABLE.
            assertEquals(EnumVoiceToneStatus.ENABLE, model.alexaToneStatus.value)

            // The click sends the opposite of the current tone, here DISABLE, with the source
            // ALEXA.
            model.onNotifySwitchClick()
            // next returns the JSON sent for the command, so its params show what the click wrote.
            val sent = speaker.next("setVoiceRequestStartTone")!!["params"].asJsonObject
            assertEquals(EnumVoiceSource.ALEXA.value, sent["source"].asString)
            assertEquals(EnumVoiceToneStatus.DISABLE.value, sent["status"].asInt)
            assertEquals(EnumVoiceToneStatus.DISABLE, model.alexaToneStatus.value)
        }
    }

    @Test
    fun alexaSetUpFailsWhenTheSpeakerGivesNoSignInState() {
        // The speaker is built without a responder, so the page gets no sign-in state back.
        StandInWsSpeaker().use { speaker ->
            val model = VAViewModel().apply { device = speaker.connect("uuid-va-lwa") }
            model.getAlexaStatus()
            val deadline = System.currentTimeMillis() + 20_000
            while (model.alexaSetupStyle.value == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            // Checks that the request went out, so the failure comes from the missing answer and
            // not from never asking.
            assertNotNull("the page did not ask the speaker", speaker.next("getLWAState"))
            assertEquals(EnumViewStyle.ALEXA_FAIL, model.alexaSetupStyle.value)
        }
    }
}
