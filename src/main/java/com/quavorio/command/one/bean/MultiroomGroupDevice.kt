/*
 * Describes one group device by its id, its name and the value under device_name_before, each a
 * nullable string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class MultiroomGroupDevice(
    @SerializedName("device_id")
    var deviceId:String? = null,
    @SerializedName("device_name")
    var deviceName:String? = null,
    @SerializedName("device_name_before")
    var deviceNameBefore:String? = null
)
