package app.audio

import com.google.gson.annotations.SerializedName

/**
 * Whether the speaker is discoverable and connectable over Bluetooth; the same two flags that
 * setBluetoothStatus sends.
 */
data class BluetoothStatus(
    @SerializedName("discoverable")
    val discoverable: Boolean? = null,
    @SerializedName("connectable")
    val connectable: Boolean? = null,
)
