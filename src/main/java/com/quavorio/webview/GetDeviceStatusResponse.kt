/*
 * Gson model for a device status reply; a missing "list" key leaves an empty list rather than
 * null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class GetDeviceStatusResponse(
    @SerializedName("list")
    val list: List<DeviceStatus> = emptyList()
) : Serializable
