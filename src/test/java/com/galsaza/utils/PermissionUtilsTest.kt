/*
 * Drives PermissionUtils.hasAllPermissions through Robolectric shadows, changing one input at a
 * time: null context, missing grants, both grants, then Bluetooth off.
 */
package com.galsaza.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import org.robolectric.RuntimeEnvironment
import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The gate before a speaker scan (MyProductsFragment, DeviceScanManager, BLEScanner): from
 * Android 12 both Bluetooth permissions and Bluetooth switched on are needed.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest {

    @Suppress("DEPRECATION")
    @Test
    fun scanGateNeedsBluetoothPermissionsAndBluetoothOn() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Bluetooth is on from the start, so the two false results below can come only from the
        // null context and the missing grants.
        shadowOf(adapter).setEnabled(true)

        assertFalse(PermissionUtils.hasAllPermissions(null))
        assertFalse(PermissionUtils.hasAllPermissions(app))

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        assertTrue(PermissionUtils.hasAllPermissions(app))

        // The grants stay the same and only the adapter goes off, so the false result shows that
        // the adapter's state is part of the check.
        shadowOf(adapter).setEnabled(false)
        assertFalse(PermissionUtils.hasAllPermissions(app))
    }
}
