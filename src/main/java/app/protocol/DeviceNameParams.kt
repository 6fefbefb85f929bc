/*
 * Maps the device_name and name_editable JSON keys of a device-name params object.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class DeviceNameParams(
    @SerializedName("device_name") val deviceName: String? = null,
    @SerializedName("name_editable") val nameEditable: String? = null,
) {
    /**
     * Editable unless the string is exactly false, so null, an absent key or True all count as
     * editable.
     */
    val isNameEditable: Boolean
        get() = nameEditable != "false"

    override fun toString(): String = "Params(deviceName=$deviceName, nameEditable=$nameEditable)"
}
