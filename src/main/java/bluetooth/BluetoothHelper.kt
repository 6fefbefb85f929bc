/*
 * Reports whether a Bluetooth device with a given hardware address is among the phone's paired
 * devices. The public check gets the bonded set through the system BluetoothManager. It first
 * requires every permission in the version-specific list and returns an empty list when the
 * adapter is off. It then matches addresses without regard to case and logs both the list and the
 * match.
 */
package bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.quavorio.log.DebugLog
import androidx.core.content.ContextCompat

object BluetoothHelper {

    data class BluetoothDeviceInfo(
        val name: String,
        val address: String,
        val deviceClass: String,
    )

    /**
     * Android 12 (API 31) and later use the runtime connect and scan permissions; older releases
     * use the legacy Bluetooth permission plus fine location.
     */
    private val requiredPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

    @SuppressLint("MissingPermission")
    private fun getBondedDevices(context: Context): Set<BluetoothDevice> {
        // A missing service or adapter yields an empty set rather than null.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        return bluetoothAdapter?.bondedDevices ?: emptySet()
    }

    @SuppressLint("MissingPermission")
    private fun getDeviceInfos(context: Context): List<BluetoothDeviceInfo> {
        // This throws instead of returning false, so a caller of isDevicePresent gets a
        // SecurityException when any permission is denied.
        if (!hasPermissions(context)) {
            throw SecurityException("missing permission")
        }
        if (!isBluetoothEnabled(context)) return emptyList()
        val pairedDevices = getBondedDevices(context)
        // Null names and classes are replaced with placeholder text so each entry can still be
        // logged.
        return pairedDevices.map { device ->
            BluetoothDeviceInfo(
                name = device.name ?: "unknown device",
                address = device.address,
                deviceClass = device.bluetoothClass?.toString() ?: "unknown"
            )
        }
    }

    private fun hasPermissions(context: Context): Boolean {
        return requiredPermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun isBluetoothEnabled(context: Context): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        return bluetoothAdapter?.isEnabled == true
    }

    fun isDevicePresent(context: Context, targetAddress: String): Boolean {
        val list = getDeviceInfos(context)
        val deviceInfo = list.firstOrNull {
            // The match ignores case, e.g. "aa:bb:cc:dd:ee:ff" matches "AA:BB:CC:DD:EE:FF".
            it.address.equals(targetAddress, ignoreCase = true)
        }
        DebugLog.debug("BluetoothHelper","list:$list")
        DebugLog.debug("BluetoothHelper","deviceInfo:$deviceInfo")
        return deviceInfo != null
    }
}
