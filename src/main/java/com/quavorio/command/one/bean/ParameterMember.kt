/*
 * Describes one member device parsed from JSON by Gson, with its batteries, channels and remote
 * controller, and derives a hex colour id and a colon-separated address.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Bean of a member device.
 */
data class ParameterMember(
    @SerializedName("color_id")
    var colorId: Int? = 0,
    @SerializedName("device_name")
    var deviceName: String? = null,
    @SerializedName("friendly_name")
    var friendlyName: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("release_date")
    var releaseDate: String? = null,
    @SerializedName("serial_number")
    var serialNumber: String? = null,
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("one_os_ver")
    var oneOsVer: String? = null,
    @SerializedName("battery")
    var batteryList: List<BatteryItemInMember> = listOf(),
    @SerializedName("channel")
    var channel: List<String> = listOf(),
    @SerializedName("remote_controller")
    var remoteControllerInMember: RemoteControllerInMember?
) : Serializable {
    companion object {
        private const val serialVersionUID = 7094258044050891611L
    }

    /**
     * Base 16 with no padding or prefix, e.g. 255 gives "ff" and 10 gives "a"; null when colorId
     * is null.
     */
    val colorIdHex: String?
        get() = colorId?.toString(16)
    /**
     * Splits id into two-character groups joined by colons, e.g. "a1b2c3" becomes "a1:b2:c3"; an
     * odd length leaves one trailing character.
     */
    val macAddr: String?
        get() = id?.chunked(2)?.joinToString(":")
}
