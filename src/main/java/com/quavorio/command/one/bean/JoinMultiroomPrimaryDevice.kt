/*
 * Holds the primary device's id and IPv4 address under the JSON keys "device_id" and "ipv4".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class JoinMultiroomPrimaryDevice(
    @SerializedName("device_id")
    var deviceId: String? = null,
    @SerializedName("ipv4")
    var ipv4: String? = null,
)
