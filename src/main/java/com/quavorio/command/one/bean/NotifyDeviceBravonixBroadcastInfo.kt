/*
 * Gson wrapper holding the broadcast info read from the info key.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifyDeviceBravonixBroadcastInfo constructor(
    @SerializedName("info")
    val info: DeviceBravonixBroadcastInfo? = null
)
