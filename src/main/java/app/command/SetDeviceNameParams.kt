package app.command

import com.google.gson.annotations.SerializedName

/**
 * The new device name, sent as "device_name".
 */
data class SetDeviceNameParams(
    @SerializedName("device_name")
    val name: String,
)
