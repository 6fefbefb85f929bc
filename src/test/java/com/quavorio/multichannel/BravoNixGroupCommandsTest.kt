package com.quavorio.multichannel

import com.quavorio.connect.syncDestroyBravoNixGroup
import com.quavorio.connect.syncSetBravoNixGroupWithTimeout
import com.quavorio.standin.StandInWsSpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Creating a system on a Wi-Fi speaker (a stand-in): the group's JSON goes out as setBravoNixGroup
 * and the speaker's answer ends the wait with its status; the demo tone goes out as playTone; the
 * group's destroy is answered the same way; an unanswered group fails once the wait ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the group helper's sends: not the app's start
class BravoNixGroupCommandsTest {

    @Test
    fun groupToneAndDestroyReachTheSpeakerAndItsAnswersEndTheWaits() = runBlocking {
        StandInWsSpeaker().use { speaker ->
            val device = speaker.connect("uuid-group")
            assertTrue(syncSetBravoNixGroupWithTimeout(device, "test", """{"group_id":"g1"}""", 0, 5000L, null))
            assertEquals("g1", speaker.next("setBravoNixGroup")?.getAsJsonObject("params")?.get("group_id")?.asString)

            BravoNixGroupHelper.playToneSingle(device)
            assertNotNull(speaker.next("playTone"))

            assertTrue(device.syncDestroyBravoNixGroup("test", timeoutMills = 5000L))
        }
    }

    @Test
    fun anUnansweredGroupEndsTheWaitAsFailed() = runBlocking {
        StandInWsSpeaker { command -> if (command == "setBravoNixGroup") null else "" }.use { speaker ->
            val device = speaker.connect("uuid-group-refused")
            assertFalse(syncSetBravoNixGroupWithTimeout(device, "test", """{"group_id":"g2"}""", 0, 1500L, null))
        }
    }
}
