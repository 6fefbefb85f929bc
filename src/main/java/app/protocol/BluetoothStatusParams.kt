/*
 * Carries the bluetooth_status JSON key as a nullable BluetoothStatus, which stays null when the
 * key is missing from the JSON.
 */
package app.protocol

import app.audio.BluetoothStatus
import com.google.gson.annotations.SerializedName

/**
 * Bluetooth status params
 */
data class BluetoothStatusParams(
    @SerializedName("bluetooth_status")
    val bluetoothStatus: BluetoothStatus? = null
) {
    override fun toString(): String = "Params(bluetoothStatus=$bluetoothStatus)"
}
