/*
 * Carries a Gson-parsed media reply with error code, source and status, and maps the source to a
 * medium type name that the caller supplies a fallback for.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class MediaResponse(
        @SerializedName("error_code") val errorCode: String? = null,
        @SerializedName("media_source") val mediaSource: String? = null,
        @SerializedName("media_status") val mediaStatus: String? = null
) {
    override fun toString(): String {
        return "source[$mediaSource] status[$mediaStatus]"
    }

    /**
     * 对应关系
     * AUX       LineIn
     * BT        Bluetooth
     * USB       UsbDac
     * HDMI1~4   Hdmi
     */
    fun mapToMediumType(lastMedium: String?): String? {
        // Null, unknown and MUSICSERVICE sources return lastMedium unchanged, so the previous
        // medium is kept; for example HDMI3 gives HDMI and null gives lastMedium.
        return when (mediaSource) {
            "BT" -> "BLUETOOTH"
            "AUX" -> "LINE-IN"
            "TV" -> "TV"
            "MUSICSERVICE" -> lastMedium
            "USB" -> "USB_DAC"
            "HDMI1", "HDMI2", "HDMI3", "HDMI4" -> "HDMI"
            else -> lastMedium
        }
    }
}
