package com.quavorio.connect

import android.bluetooth.BluetoothGattCharacteristic
import com.quavorio.command.calvolin.gatt.ReqBatteryStatusCommand
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/**
 * A party speaker connected over BLE GATT (a stand-in speaker): its session writes one command at a
 * time, a query's notify reply (read from the Rx characteristic) ends the query's wait, and only
 * then does the next queued command go out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalvoLinGattExchangeTest {

    @Test
    fun aReplyEndsTheQueryAndFreesTheLinkForTheNextCommand() = runBlocking {
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:88", macAddress = "00:11:22:33:44:89").build()
        val speaker = StandInGattSpeaker(box)
        val session = speaker.connect()
        val device = CalvoLinDevice(box)

        val asked = async(start = CoroutineStart.UNDISPATCHED) { device.syncConnectWithTimeout("test", 2) }
        device.sendCommand(2, ReqBatteryStatusCommand(listOf(EnumBatteryStatusFeature.REMAINING_PLAYTIME)))

        assertNotNull("the sleep-mode query (8A) never reached the speaker", speaker.awaitFrame(0x8A))
        Thread.sleep(500)
        assertFalse("the battery query went out before the first one was answered", speaker.written.any { it[1] == 0x9D.toByte() })

        // the speaker's notify: the sleep-mode info (8B) with its three bytes
        val rx: BluetoothGattCharacteristic = speaker.gatt.services.first()
            .getCharacteristic(UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0001"))
        @Suppress("DEPRECATION")
        rx.value = byteArrayOf(0xAA.toByte(), 0x8B.toByte(), 3, 1, 2, 3)
        @Suppress("DEPRECATION")
        session.onCharacteristicChanged(speaker.gatt, rx)

        assertTrue(asked.await())
        assertNotNull("the battery query (9D) never followed", speaker.awaitFrame(0x9D))
    }
}
