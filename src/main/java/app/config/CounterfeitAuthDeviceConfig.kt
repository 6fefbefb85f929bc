/*
 * Gson model of one device's counterfeit-check settings. Every field is nullable and defaults to
 * null, so keys absent from the JSON leave their fields null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class CounterfeitAuthDeviceConfig(
    @SerializedName("enable")
    val enable: Boolean? = null,
    @SerializedName("unknown_threshold")
    val unknownThreshold: Int? = null,
    @SerializedName("show_popup")
    val showPopup: Boolean? = null,
    @SerializedName("type")
    val type: List<Int>? = null,
    @SerializedName("support_firmware_version")
    val supportFirmwareVersion: String? = null,
    @SerializedName("firmware_public_signature")
    val firmwarePublicSignature: List<String>? = null
)
