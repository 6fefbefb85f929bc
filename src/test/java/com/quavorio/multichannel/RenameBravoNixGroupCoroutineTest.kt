package com.quavorio.multichannel

import app.device.listener.DeviceListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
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

    private fun renameAnswered(reply: Boolean): List<String> = runBlocking {
        val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2c", bleAddress = "AA:BB:CC:DD:EE:02").build()
        val device = CombinedDevice(bleDevice = bt)
        val calls = mutableListOf<String>()
        val rename = launch {
            RenameBravoNixGroupCoroutine(device, "Living room", { calls += "success" }, { calls += "failure" })()
        }
        // Bounded by the rename itself: a command timeout on a starved machine ends it without a reply.
        while (bt.getGattListeners().none { it is DeviceListener } && rename.isActive) yield()
        bt.getGattListeners().filterIsInstance<DeviceListener>().forEach { it.onRenameBravoNixGroup(reply) }
        rename.join()
        assertTrue(bt.getGattListeners().none { it is DeviceListener })
        calls
    }

    @Test
    fun theSpeakersReplyPicksTheCallback() {
        assertEquals(listOf("success"), renameAnswered(true))
        assertEquals(listOf("failure"), renameAnswered(false))
    }
}
