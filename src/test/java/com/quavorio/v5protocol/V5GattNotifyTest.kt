/*
 * Checks that a V5 device-info notify split across two GATT packages is acted on only once both
 * have arrived. The test builds a device from a scan and a parsed advert, registers a V5Listener
 * that keeps notify reports, and connects a StandInGattSpeaker whose session takes packages
 * through onCharacteristicChanged. The first package alone must leave the reports empty and the
 * firmware version unchanged. The second package completes the body, after which there must be
 * exactly one report and the device's version must be 1.2.200. pkg puts an eight-byte
 * little-endian header before each payload.
 */
package com.quavorio.v5protocol

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.os.Looper
import battery.DeviceParseResult
import ble.advert.parser.ScanParseResult
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.BtDeviceFactory
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A V5 speaker connected over BLE GATT (a stand-in speaker) pushes its device info as a notify
 * split over two GATT packages: the session joins them, and the firmware version it carries reaches
 * the device and the V5 listeners; a lone first package changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class V5GattNotifyTest {

    /** One V5 package: identifier Direct, command 0x03 (notify), its count, index and payload. */
    private fun pkg(count: Int, index: Int, payload: ByteArray): ByteArray =
        ByteBuffer.allocate(8 + payload.size).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(V5Identifier.Direct.id).putShort(0x03).put(count.toByte()).put(index.toByte())
            .putShort(payload.size.toShort()).put(payload).array()

    @Test
    fun aNotifySplitOverTwoPackagesUpdatesTheDevice() {
        val address = "AA:BB:CC:DD:EE:21"
        val scan = ScanParseResult(ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), null, -60, 0L), true, null)
        val parsed = DeviceParseResult(
            pid = "ffff", mid = "02", extraInfo = null, extraData = null, uuid = "v5-1", btMacAddress = null,
            batteryInfo = null, miscInfo = null, partyMethodInfo = null, partyInfo = null, groupId = 7,
            fallbackName = "1.0.0", serialNumber = "SN1", partyLightInfo = null, displayName = null,
            capabilities = null, rawData = null,
        )
        val device = BtDeviceFactory.buildDevice(scan, parsed)
        // A thread-safe list, since the listener may be called off the test thread while the test
        // reads the list.
        val reports = CopyOnWriteArrayList<Map<V5DevInfoFeatID, IV5Payload>>()
        device.registerGattListener(object : V5Listener {
            override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                // Only notify reports are kept, so the assertions count only what the two packages
                // cause.
                if (isNotify) reports.add(devInfoMap)
            }
        })
        val speaker = StandInGattSpeaker(device)
        val session = speaker.connect()
        // The first characteristic of the first service is the one that hands the packages to the
        // session.
        val rx = speaker.gatt.services.first().characteristics.first()

        // status 0 (success), then the firmware version feature (0x000C), 3 bytes: 1.2.200
        val body = byteArrayOf(0, 0, 0x0C, 0, 3, 0, 1, 2, 0xC8.toByte())
        @Suppress("DEPRECATION")
        fun notify(bytes: ByteArray) {
            rx.value = bytes
            session.onCharacteristicChanged(speaker.gatt, rx)
        }
        // Package 1 of 2 carries bytes 0 to 4: the status, feature id 0x000C and the low byte of
        // the length, so the split cuts the length field in half.
        notify(pkg(2, 0, body.copyOfRange(0, 5)))
        // The pause and the looper run give any early handling time to post a report before the
        // empty check.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reports.isEmpty())
        // This is still the fallbackName string given above, so the lone package left the version
        // alone.
        assertEquals("1.0.0", device.firmwareVersion2)

        // Package 2 of 2 carries the length's high byte and the three value bytes 1, 2 and 0xC8;
        // 0xC8 is 200, which gives 1.2.200.
        notify(pkg(2, 1, body.copyOfRange(5, body.size)))
        // The joined report may arrive on another thread, so the test waits for it rather than
        // reading the list at once.
        assertTrue(speaker.awaitUntil { reports.isNotEmpty() })
        // single() also checks that the two packages made one report, not one each.
        assertEquals("1.2.200", (reports.single()[V5DevInfoFeatID.FirmwareVersion] as V5FirmwareVersion).version)
        assertEquals("1.2.200", device.firmwareVersion2)
    }
}
