package app.notify

import app.audio.BluetoothStatus
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Single nullable field; a missing bluetooth_status key leaves it null rather than failing the
 * parse.
 */
data class BluetoothStatusProps(
    @SerializedName(value = "bluetooth_status")
    val bluetoothStatus: BluetoothStatus? = null
) {
    companion object {
        /**
         * Check if this is a Bluetooth status notification
         * @param payload JSON object containing event data
         * @return true if this is a Bluetooth status notification
         */
        fun isBluetoothStatus(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyBluetoothStatus")
        }
    }
}
