/*
 * Records every (sent, received) pair that the device's listener reports, connects through
 * StandInGattSpeaker, and queues the device-info and battery requests back to back. No responder
 * is set, so nothing answers until the test feeds the device-info reply itself. The checks then
 * tie that reply to the device-info command and see the battery frame follow.
 */
package com.quavorio.connect

import app.device.listener.PortableDeviceListener
import com.quavorio.command.portable.ReqPortableDevInfoCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import frame.BleCommand
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A portable speaker connected over BLE GATT (a stand-in speaker): its session writes one query at
 * a time; the speaker's device-info reply (two length bytes) completes the device-info query, and
 * only then does the battery query go out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortableGattExchangeTest {

    @Test
    fun aReplyCompletesItsOwnQueryBeforeTheNextGoesOut() {
        val box = V2BTDevice.Builder(
            vendorID = "0ECB", bleAddress = "00:11:22:33:44:A1", macAddressCRC = "a1b2", macAddress = "00:11:22:33:44:A2",
        ).build()
        // Copy-on-write, so the test thread can scan the list while the listener appends to it.
        val exchanged = CopyOnWriteArrayList<Pair<BleCommand?, BleCommand>>()
        box.registerGattListener(object : PortableDeviceListener {
            override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
                exchanged.add(sendCommand to receivedCommand)
            }
        })
        val speaker = StandInGattSpeaker(box)
        val session = speaker.connect()

        box.requestDeviceState(2)
        box.requestPortableAudio(2)

        assertNotNull("the device-info query (11) never reached the speaker", speaker.awaitFrame(0x11))
        // Gives the session time to write the battery frame if it did not wait; since nothing has
        // answered yet, any 9D frame seen now went out early.
        Thread.sleep(500)
        assertFalse("the battery query went out before the first one was answered", speaker.written.any { it[1] == 0x9D.toByte() })

        // device index 0, then the audio-channel field (46) = 01
        val rx = speaker.gatt.services.first().characteristics.first()
        // The speaker lists rxUuid() first when it builds its service, so the first characteristic
        // of the first service is the Rx one.
        @Suppress("DEPRECATION")
        rx.value = byteArrayOf(0xAA.toByte(), 0x12, 0x00, 0x03, 0x00, 0x46, 0x01)
        @Suppress("DEPRECATION")
        session.onCharacteristicChanged(speaker.gatt, rx)

        assertTrue(speaker.awaitUntil { exchanged.any { it.second.commandID == 0x12.toByte() } })
        // The send side of the pair is the query that was still outstanding, the device-info
        // command rather than the battery one.
        assertTrue(exchanged.first { it.second.commandID == 0x12.toByte() }.first is ReqPortableDevInfoCommand)
        assertNotNull("the battery query (9D) never followed", speaker.awaitFrame(0x9D))
    }
}
