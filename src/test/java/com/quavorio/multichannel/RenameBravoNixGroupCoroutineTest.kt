package com.quavorio.multichannel

import app.device.listener.DeviceListener
import com.quavorio.oobe.wifi.flow.StandInOneBleSpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Renaming a speaker group: the speaker's rename reply alone picks the success or the failure
 * callback (once), and the wait leaves no listener on the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RenameBravoNixGroupCoroutineTest {

    private fun renameAnswered(errorCode: Int, address: String): List<String> = runBlocking {
        // the speaker takes the rename (7946) over its GATT link and answers it with its error code
        val speaker = StandInOneBleSpeaker("1a2c", address) { id -> if (id == 7946) 7946 to """{"error_code":$errorCode}""" else null }
        val calls = mutableListOf<String>()
        RenameBravoNixGroupCoroutine(speaker.device, "Living room", { calls += "success" }, { calls += "failure" })()
        assertTrue(speaker.device.getBtDevice()!!.getGattListeners().none { it is DeviceListener })
        calls
    }

    @Test
    fun theSpeakersReplyPicksTheCallback() {
        assertEquals(listOf("success"), renameAnswered(0, "AA:BB:CC:DD:EE:02"))
        assertEquals(listOf("failure"), renameAnswered(1, "AA:BB:CC:DD:EE:03"))
    }
}
