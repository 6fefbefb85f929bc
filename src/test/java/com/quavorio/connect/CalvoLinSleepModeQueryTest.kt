package com.quavorio.connect

import app.device.listener.CalvoLinListener
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sleep-mode query waits for the sleep-mode info reply (0x8B) alone: another command's ack
 * leaves it waiting, the 0x8B reply ends it with true and takes its listener off the device.
 */
@RunWith(RobolectricTestRunner::class)
class CalvoLinSleepModeQueryTest {

    private fun reply(id: Int, vararg bytes: Int) =
        GeneralGattCommand().apply { commandID = id.toByte(); payload = ByteArray(bytes.size) { bytes[it].toByte() } }

    @Test
    fun queryEndsOnItsOwnReplyOnly() = runBlocking {
        val box = V4BTDevice.Builder(vendorID = "0ECB", macAddress = "00:11:22:33:44:55").build()
        val device = CalvoLinDevice(box)
        val result = async(start = CoroutineStart.UNDISPATCHED) { device.syncConnectWithTimeout("test", 2) }
        val waiter = box.getGattListeners().filterIsInstance<CalvoLinListener>().single()

        // The set-sleep-mode ack (id 0, payload 8C 00) is another command's reply.
        waiter.onCommandExchanged(box, null, reply(0, 0x8C, 0))
        assertTrue(result.isActive)

        waiter.onCommandExchanged(box, null, reply(0x8B, 1, 2, 3))
        assertTrue(result.await())
        assertFalse(box.getGattListeners().contains(waiter))
        assertEquals(0, box.getGattListeners().filterIsInstance<CalvoLinListener>().size)
    }
}
