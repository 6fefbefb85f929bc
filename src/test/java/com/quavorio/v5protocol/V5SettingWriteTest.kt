package com.quavorio.v5protocol

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import battery.DeviceParseResult
import ble.advert.parser.ScanParseResult
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.BtDeviceFactory
import com.quavorio.discover.BtDeviceFactory.wrapDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import devices.BtV5Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A setting sent to a V5 speaker over BLE GATT (a stand-in speaker): the bass-boost write goes out
 * as one V5 package (identifier Direct, command 0x0004, the feature's id, length and value), and
 * the speaker's status reply to that command is what the write returns.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class V5SettingWriteTest {

    @Test
    fun aFeatureWriteReachesTheSpeakerAndItsStatusReplyIsReturned() = runBlocking {
        val address = "AA:BB:CC:DD:EE:31"
        val scan = ScanParseResult(ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), null, -60, 0L), true, null)
        val parsed = DeviceParseResult(
            pid = "ffff", mid = "02", extraInfo = null, extraData = null, uuid = "v5-2", btMacAddress = null,
            batteryInfo = null, miscInfo = null, partyMethodInfo = null, partyInfo = null, groupId = 7,
            fallbackName = "1.0.0", serialNumber = "SN2", partyLightInfo = null, displayName = null,
            capabilities = null, rawData = null,
        )
        val bean = BtDeviceFactory.buildDevice(scan, parsed)
        val device = bean.wrapDevice() as BtV5Device
        val speaker = StandInGattSpeaker(bean)
        val session = speaker.connect()

        val status = async(Dispatchers.Default) {
            device.setDevInfoFeat(arrayOf(V5BassBoost(V5BassBoost.Status.ON, V5BassBoost.BassValue.BASS_2_BOOST_PLUS)))
        }
        val isWrite = { f: ByteArray -> f.size > 3 && f[2] == 0x04.toByte() && f[3] == 0.toByte() }
        assertTrue("no write reached the speaker", speaker.awaitUntil { speaker.written.any(isWrite) })
        val hex = speaker.written.first(isWrite).joinToString("") { "%02X".format(it) }
        // Direct (DD00), command 0004, 1 package, index 0, 5 bytes: feature 2009, length 1, value 82
        assertEquals("00DD0400010005000920010082", hex)

        // the speaker's reply to command 0004: status 0 (success)
        val reply = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(V5Identifier.Direct.id).putShort(0x0004).put(1).put(0).putShort(2).putShort(0).array()
        val rx = speaker.gatt.services.first().characteristics.first()
        @Suppress("DEPRECATION")
        rx.value = reply
        @Suppress("DEPRECATION")
        session.onCharacteristicChanged(speaker.gatt, rx)

        assertTrue(status.await()!!.isSuccess())
    }
}
