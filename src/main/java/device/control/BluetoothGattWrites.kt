/*
 * Wraps GATT characteristic and descriptor writes so callers always get a Boolean, whatever the
 * Android level. From level 36 the bytes go with the write call, and the returned status is
 * compared with BluetoothStatusCodes.SUCCESS. Below that level the bytes are first stored on the
 * characteristic or descriptor, then the deprecated Boolean write is used. True means the write
 * was started, not that the remote device confirmed it.
 */
package device.control

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import android.os.Build

import com.quavorio.log.DebugLog2

@SuppressLint("MissingPermission")
internal fun BluetoothGatt.writeCharacteristicCompat(
    characteristic: BluetoothGattCharacteristic,
    bytes: ByteArray,
    address: String?,
    tag: String
): Boolean {
    // Only this branch catches exceptions; it logs them with address and tag, then returns false.
    return if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
        try {
            val result = this.writeCharacteristic(
                characteristic,
                bytes,
                characteristic.writeType
            )
            DebugLog2.info(tag) { "[$address] writeCharacteristic() >>> result: $result" }
            result == BluetoothStatusCodes.SUCCESS
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(tag, e) { "[$address] writeCharacteristic() >>> exception" }
            false
        }
    } else {
        // The deprecated write sends the value stored on the characteristic, so it has to be set
        // first.
        @Suppress("DEPRECATION")
        characteristic.value = bytes
        @Suppress("DEPRECATION")
        this.writeCharacteristic(characteristic)
    }
}

@SuppressLint("MissingPermission")
internal fun BluetoothGatt.writeDescriptorCompat(descriptor: BluetoothGattDescriptor, bytes: ByteArray): Boolean {
    return if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
        val result = this.writeDescriptor(
            descriptor,
            bytes
        )
        result == BluetoothStatusCodes.SUCCESS
    } else {
        @Suppress("DEPRECATION")
        val result = descriptor.setValue(bytes)
        // When setValue returns false, no write is attempted.
        if (!result) {
            return false
        }
        @Suppress("DEPRECATION")
        this.writeDescriptor(descriptor)
    }
}
