package com.quavorio.connect

import app.device.listener.DeviceListener
import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The shortcut's Bravonix Assistant check asks a speaker for its broadcast info and waits: the reply
 * that reaches the speaker's listeners is returned, and the wait leaves no listener behind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BravonixBroadcastInfoSyncTest {

    @Test
    fun theReplyThatReachesTheSpeakerEndsTheWait() = runBlocking {
        val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2b", bleAddress = "AA:BB:CC:DD:EE:01").build()
        val device = CombinedDevice(bleDevice = bt)
        val reply = GetDeviceBravonixBroadcastInfoResponse(errorCode = "0")

        val pending = async { getDeviceBravonixBroadcastInfo(device, "test") }
        while (bt.getGattListeners().none { it is DeviceListener } && pending.isActive) yield()
        bt.getGattListeners().filterIsInstance<DeviceListener>().forEach { it.onDeviceBravonixBroadcastInfo(reply) }

        assertSame(reply, pending.await())
        assertTrue(bt.getGattListeners().none { it is DeviceListener })
    }
}
