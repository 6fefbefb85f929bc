/*
 * Gson wrapper holding the scanning broadcast payload read from the data key.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifyScanningBravonixBroadcast constructor(
    @SerializedName("data")
    val data: ScanningBravonixBroadcast? = null
)
