package com.quavorio.streaming.google

import android.os.Looper
import app.command.GetChromecastOptInQuery
import app.command.SetChromecastOptInRequest
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.standin.StandInWsSpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The cast page's crash-reports switch: the choice reaches the speaker (a stand-in Wi-Fi speaker)
 * as its cast opt-in, the speaker's acceptance is the switch's result, and the page then shows the
 * accepted choice without asking again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one page's model: not the app's start
class CastCrashReportsSwitchTest {

    // the opt-in's set and get commands as the session names them
    private val setOptIn = SetChromecastOptInRequest(ChromeCastOpt.ON).payload!!.command
    private val getOptIn = GetChromecastOptInQuery().payload!!.command

    @Test
    fun switchReachesTheSpeakerAndTheAcceptedChoiceShows() {
        StandInWsSpeaker().use { speaker ->
            val model = GoogleCastViewModel(speaker.connect("uuid-cast"))

            assertEquals(true, runBlocking { model.setCrashReportsStatus(true) })
            assertEquals(ChromeCastOpt.ON.value, speaker.next(setOptIn)!!["params"].asJsonObject["opt_in"].asString)

            model.syncCrashReportsStatus()
            val deadline = System.currentTimeMillis() + 10_000
            while (model.castOpt.value == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(ChromeCastOpt.ON, model.castOpt.value)
            assertEquals(emptyList<String>(), speaker.drain().filter { it == getOptIn })
        }
    }
}
