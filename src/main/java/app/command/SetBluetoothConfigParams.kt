package app.command

import com.google.gson.annotations.SerializedName

/**
 * The Bluetooth auto-connect value, sent as "automatic".
 */
data class SetBluetoothConfigParams(
    @SerializedName("automatic")
    val automatic: String,
)
