/*
 * Builds beans with BtDeviceFactory.buildDevice from two hand-made inputs: a ScanParseResult
 * wrapping a ScanResult for a Robolectric remote device, and a DeviceParseResult whose fields are
 * fixed except pid and batteryInfo. One test traces each parsed field into the V5 bean. Another
 * checks the default for a missing battery and the refusal of a missing pid. The last passes a
 * bean through wrapDevice.
 */
package com.quavorio.discover

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import app.battery.BatteryInfo2
import battery.DeviceParseResult
import ble.advert.parser.ScanParseResult
import com.quavorio.discover.BtDeviceFactory.wrapDevice
import com.quavorio.discover.bean.bt.DefaultV5BTDevice
import com.quavorio.discover.info.EnumDeviceProtocol
import devices.BtV5Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A V5 advertisement, once parsed, becomes the V5 BT bean that the scanner keeps: the scan's
 * address, the parsed pid, color and group, the fixed vendor id and the BLE protocol bit; the bean
 * is then listed under the device class of its product.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BtDeviceFactoryTest {

    private fun scan(address: String): ScanParseResult {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        // Null scan record, RSSI -60 and timestamp 0; the true and null after it are passed
        // through as they stand.
        return ScanParseResult(ScanResult(device, null, -60, 0L), true, null)
    }

    /**
     * groupId 7, fallbackName "1.2.3" and serialNumber "SN1" are the values that the first test
     * expects back on the bean.
     */
    private fun parsed(pid: String?, battery: BatteryInfo2? = BatteryInfo2()) = DeviceParseResult(
        pid = pid, mid = "02", extraInfo = null, extraData = null, uuid = "ab12", btMacAddress = null,
        batteryInfo = battery, miscInfo = null, partyMethodInfo = null, partyInfo = null, groupId = 7,
        fallbackName = "1.2.3", serialNumber = "SN1", partyLightInfo = null, displayName = null,
        capabilities = null, rawData = null,
    )

    @Test
    fun buildsTheV5BeanOfAnUnknownProductFromTheAdvertisement() {
        val battery = BatteryInfo2()
        val device = BtDeviceFactory.buildDevice(scan("AA:BB:CC:DD:EE:01"), parsed("ffff", battery))

        assertTrue(device is DefaultV5BTDevice)
        assertEquals("AA:BB:CC:DD:EE:01", device.getBleAddress())
        assertEquals("ffff", device.getProductId())
        assertEquals("0ECB", device.getVendorId())
        // The Int groupId 7 comes back as the string "7".
        assertEquals("7", device.getGroupIdentifier())
        assertEquals("SN1", device.getSerialNumber())
        // The parse result's fallbackName comes back as firmwareVersion2.
        assertEquals("1.2.3", device.firmwareVersion2)
        assertSame(battery, device.batteryInfo)
        // Equal to the BLE bit alone, so no other protocol bit is set.
        assertEquals(EnumDeviceProtocol.PROTOCOL_BLE.value, device.getProtocolFlags())
    }

    @Test
    fun missingBlocksGetDefaultsAndAMissingPidIsRefused() {
        val device = BtDeviceFactory.buildDevice(scan("AA:BB:CC:DD:EE:02"), parsed("ffff", battery = null))
        // A null battery block becomes a BatteryInfo2 equal, by equals, to a freshly built one.
        assertEquals(BatteryInfo2(), device.batteryInfo)

        try {
            BtDeviceFactory.buildDevice(scan("AA:BB:CC:DD:EE:03"), parsed(null))
            // The catch takes only NullPointerException, so this error, or any other exception,
            // fails the test.
            throw AssertionError("a parse result without pid built a device")
        } catch (e: NullPointerException) {
            // the factory refuses an advertisement without pid
        }
    }

    @Test
    fun theScannedBeanOfAnUnknownV5ProductIsListedAsAPlainV5Device() {
        val bean = BtDeviceFactory.buildDevice(scan("AA:BB:CC:DD:EE:04"), parsed("ffff", BatteryInfo2(batteryLevel = 97)))
        val device = bean.wrapDevice()

        assertTrue(device is BtV5Device)
        // wrapDevice keeps the scanned bean itself, not a copy.
        assertSame(bean, device!!.getBtDevice())
        assertEquals("ffff", device.deviceId)
        // 95 and above is shown as full
        assertEquals(100, device.batteryLevel)
    }
}
