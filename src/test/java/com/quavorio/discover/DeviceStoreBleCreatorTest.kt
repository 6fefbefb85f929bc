package com.quavorio.discover

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import app.battery.BatteryInfo2
import battery.DeviceParseResult
import ble.advert.parser.ScanParseResult
import com.quavorio.discover.BtDeviceFactory.wrapDevice
import devices.BtV5Device
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A scanned BLE speaker reaches the device list through the creator that the Application registers
 * (DeviceStore.setBleDeviceCreator(BtDeviceFactory::wrapDevice)): listed once, under its product's
 * device class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceStoreBleCreatorTest {

    private fun bean(address: String, uuid: String) = BtDeviceFactory.buildDevice(
        ScanParseResult(ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), null, -60, 0L), true, null),
        DeviceParseResult(
            pid = "ffff", mid = "02", extraInfo = null, extraData = null, uuid = uuid, btMacAddress = null,
            batteryInfo = BatteryInfo2(), miscInfo = null, partyMethodInfo = null, partyInfo = null, groupId = 7,
            fallbackName = "1.2.3", serialNumber = "SN1", partyLightInfo = null, displayName = null,
            capabilities = null, rawData = null,
        )
    )

    // The store is one object for all tests of the run: an earlier test's Application start may
    // have registered the creator, so each test starts from an empty store without one.
    @Before
    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
    }

    // a V5 bean's uuid is "V5_" and the advertised id
    @Test
    fun aScannedBeanIsListedOnceThroughTheApplicationsCreator() {
        DeviceStore.setBleDeviceCreator { it.wrapDevice() }
        val first = bean("AA:BB:CC:DD:EE:11", "cd34")

        DeviceStore.addOrUpdateBleDevice(first)
        val listed = DeviceStore.findByUuid("V5_cd34")
        assertTrue(listed is BtV5Device)
        assertSame(first, listed!!.getBtDevice())

        // the same speaker scanned again updates the listed device instead of adding a second one
        DeviceStore.addOrUpdateBleDevice(bean("AA:BB:CC:DD:EE:11", "cd34"))
        assertEquals(1, DeviceStore.getAllDevices2().count { it.uuid == "V5_cd34" })
        assertSame(listed, DeviceStore.findByUuid("V5_cd34"))
    }

    @Test
    fun withoutACreatorTheBeanIsKeptButNotListed() {
        DeviceStore.addOrUpdateBleDevice(bean("AA:BB:CC:DD:EE:12", "ef56"))

        assertTrue(DeviceStore.getBleDevices().any { it.uuid == "V5_ef56" })
        assertNull(DeviceStore.findByUuid("V5_ef56"))
    }
}
